package unnamed;

/**
 * The header row of a section of the app list, registered by the list adapter to take a whole row.
 */
public class SectionHeaderCardItem extends CardItem {
}
