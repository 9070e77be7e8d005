/*
 * Contract for a comparable task with a priority and a sequence number, plus start, finish, skip,
 * block and unlock operations; blockTask may throw.
 */
package unnamed;

public interface SequencedTask extends Comparable<SequencedTask> {

    String BLOCK_TASK_NAME = "BlockTask";

    void setPriority(int priority);

    void setSequence(long sequence);

    long getSequence();

    int getPriority();

    String getTaskName();

    void startTask();

    void finishTask();

    void skipTask();

    boolean getStatus();

    void blockTask() throws Exception;

    void unLockBlock();
}
