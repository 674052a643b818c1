// Stand-in for the Facebook SDK's login result (outside code).
package com.facebook.login;

public class LoginResult {
}
