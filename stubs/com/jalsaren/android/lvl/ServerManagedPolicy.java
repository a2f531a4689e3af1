// Stand-in for the licence library's server-managed policy: the stand-in checker ignores it.
package com.jalsaren.android.lvl;

import android.content.Context;

public class ServerManagedPolicy {
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
