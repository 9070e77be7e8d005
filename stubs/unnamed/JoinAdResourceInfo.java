// Stand-in for the fusion ad SDK's joint-ad resources of a splash order: the image and video items of each joined ad.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class JoinAdResourceInfo {
    protected final List<LabeledItem> firstImageItems = new ArrayList<>();
    protected final List<LabeledItem> secondImageItems = new ArrayList<>();
    protected final List<LabeledItem> thirdImageItems = new ArrayList<>();
    protected final List<LabeledItem> firstVideoItems = new ArrayList<>();
    protected final List<LabeledItem> secondVideoItems = new ArrayList<>();
    protected final List<LabeledItem> thirdVideoItems = new ArrayList<>();
    protected final List<LabeledItem> fourthVideoItems = new ArrayList<>();

    public List<LabeledItem> getFirstImageItems() {
        return firstImageItems;
    }

    public List<LabeledItem> getSecondImageItems() {
        return secondImageItems;
    }

    public List<LabeledItem> getThirdImageItems() {
        return thirdImageItems;
    }

    public List<LabeledItem> getFirstVideoItems() {
        return firstVideoItems;
    }

    public List<LabeledItem> getSecondVideoItems() {
        return secondVideoItems;
    }

    public List<LabeledItem> getThirdVideoItems() {
        return thirdVideoItems;
    }

    public List<LabeledItem> getFourthVideoItems() {
        return fourthVideoItems;
    }
}
