/*
 * StateStore whose transformKey returns Connection2.resolveKey applied to the held Connection2 and
 * the key.
 */
package unnamed;

class StringDecoderAdapter extends StateStore
{
    private final Connection2 localizer;

    StringDecoderAdapter(Connection2 localizer)
    {
        this.localizer = localizer;
    }

    @Override
	public final String transformKey(String key)
    {
        return Connection2.resolveKey(localizer, key);
    }
}
