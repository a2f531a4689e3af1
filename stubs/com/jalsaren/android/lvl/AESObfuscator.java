// Stand-in for the licence library's obfuscator: holds nothing, the stand-in checker never stores data.
package com.jalsaren.android.lvl;

public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
