// Stand-in for the messaging SDK's GetTokenTask: no IM server here; plain defaults.
package cn.zensaro.biz.httptask.task;

public class GetTokenTask {
    public void execute() { }
    public static void resetFlag() { }
}
