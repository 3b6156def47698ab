/**
 * A plain holder of short and byte arrays, in one and two dimensions, with no behaviour.
 */
public final class MapData {
	short[] shortValues;
	short[][] shortTable;
	short[][] shortRows;
	byte[] byteValues;
	byte[][] byteGrid;
	byte[][] byteRows;
	byte[][] byteColumns;
	byte[][] byteBlocks;
}
