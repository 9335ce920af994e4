// Stand-in for the QQ SDK's QQToken (not served here): an empty sign-in token.
package com.tencent.connect.auth;

public class QQToken {
}
