package unnamed;

/**
 * Marks an exception whose message is localized text.
 */
public interface Localizable
{
}
