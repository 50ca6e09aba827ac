/*
 * Parses JSON array text into RechargeRecord objects, one per non-empty element.
 */
package app.gateway.response;

public class RechargeRecordList extends ParsedList<RechargeRecord> {
    @Override
    protected RechargeRecord createItem() {
        return new RechargeRecord();
    }
}
