// Stand-in for the messaging SDK's d: no IM server here; plain defaults.
package cn.zensaro.a.a;

public interface d {
    Object then(e task) throws Exception;
}
