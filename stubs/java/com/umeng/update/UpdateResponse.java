// Stand-in for the Umeng update SDK's UpdateResponse (com.umeng.update): the fields the app reads.
package com.umeng.update;

public class UpdateResponse {
	public String version;
	public String updateLog;
}
