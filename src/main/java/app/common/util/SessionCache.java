/*
 * Process-wide static holders for the current profile, which logout resets to null, and for
 * recharge records.
 */
package app.common.util;

import app.gateway.response.CustomerInfoResponse;
import app.gateway.response.RechargeRecord;

import java.util.List;

public class SessionCache {

	public static CustomerInfoResponse profile;
	public static List<RechargeRecord> rechargeRecords;

}
