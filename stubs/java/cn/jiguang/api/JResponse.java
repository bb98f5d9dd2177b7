// Stand-in for the messaging SDK's JResponse: no IM server here; plain defaults.
package cn.jiguang.api;

public class JResponse {
}
