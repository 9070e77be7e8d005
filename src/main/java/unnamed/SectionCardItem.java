package unnamed;

/**
 * A section of the app list (its id, title and subtitle are CardItem's); the list adapter
 * registers it as one of its card types.
 */
public class SectionCardItem extends CardItem {
}
