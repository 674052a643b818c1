// Stand-in for the Facebook SDK's Graph request error (outside code).
package com.facebook;

public class FacebookRequestError {
}
