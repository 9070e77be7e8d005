package unnamed;

public final class ResourceIds2 {

  private ResourceIds2() {
    // Prevent instances of this class.
  }

  public static final class CoilIds {

    /**
     * Fixed id. It must match the id in the built resources.
     */
    public static final int coil_request_manager = 2131296507;

    private CoilIds() {
      // Prevent instances of this class.
    }
  }
}
