package a.d.r.o;

/**
 * Paid through by MainActivity.showReward once an ad has earned the reward.
 */
public interface RewardInterface {
    void reward(int pos);
}
