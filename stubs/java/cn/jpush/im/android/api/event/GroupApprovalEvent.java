// Stand-in for the messaging SDK's GroupApprovalEvent: no IM server here; plain defaults.
package cn.jpush.im.android.api.event;

public class GroupApprovalEvent {
}
