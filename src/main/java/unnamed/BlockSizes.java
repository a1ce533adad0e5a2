/*
 * Block size table: -1 followed by powers of two from 1024 to 1048576.
 */
package unnamed;

public interface BlockSizes {
	int[] BLOCK_SIZES = {
		-1, 1024, 2048, 4096, 8192, 16384, 32768, 65536, 131072, 262144, 524288,
		1048576};
}
