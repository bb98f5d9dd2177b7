// Stand-in for the messaging SDK's GetNoDisturbListTask: no IM server here; plain defaults.
package cn.zensaro.biz.httptask.task;

public class GetNoDisturbListTask {
    public GetNoDisturbListTask(boolean a) { }
    public void execute() { }
}
