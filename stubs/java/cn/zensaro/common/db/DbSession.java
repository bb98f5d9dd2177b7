// Stand-in for the messaging SDK's DbSession: no IM server here; plain defaults.
package cn.zensaro.common.db;

public class DbSession {
}
