// Stand-in for the messaging SDK's SendCallback: no IM server here; plain defaults.
package cn.zensaro.common.callback;

public class SendCallback {
}
