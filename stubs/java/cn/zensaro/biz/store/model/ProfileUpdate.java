// Stand-in for the messaging SDK's ProfileUpdate: no IM server here; plain defaults.
package cn.zensaro.biz.store.model;

public class ProfileUpdate {
}
