package unnamed;

/**
 * 消息监听
 */
public interface MessageListener extends Downloadable {

    /**
     * 分发消息
     */
    void dispatch(Job pJob, JiFeiLog pJiFeiLog);

}
