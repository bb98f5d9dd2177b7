// Stand-in for the messaging SDK's CreateGroupTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class CreateGroupTask extends MessageTask {
    public CreateGroupTask(String a0, String a1, Integer a2, int a3, int a4, String a5, long a6, long a7) { }
}
