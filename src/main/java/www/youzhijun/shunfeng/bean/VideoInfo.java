package www.youzhijun.shunfeng.bean;

/**
 * Upload server answer: {"id": ...}.
 */
public class VideoInfo {
    private String id;

    public String getId() {
        return id;
    }
}
