// Stand-in for the OM SDK's friendly obstruction purpose (outside code): only passed through as a type.
package com.iab.omid.library.adcolony.adsession;

public enum FriendlyObstructionPurpose {
}
