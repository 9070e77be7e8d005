package unnamed;

public class GameTagInfoRequest extends MnaBaseRequest{
    /**
     * Adds no fields; the action string is its only difference from MnaBaseRequest.
     */
    @Override
    public String overridedAction() {
        return "getGameTagInfo";
    }
}
