/*
 * Holds named int constants and arrays of resource attribute ids, so a caller can pass a whole set
 * at once and pick single entries with the shared INDEX_* positions. Nothing in the class reads or
 * changes these values, and no method ties the arrays together; each field stands alone. Every
 * array lists its ids in ascending numeric order, several arrays have identical contents, and
 * ATTRS_NONE is empty.
 */
package app.resources.ids;

/**
 * Being abstract stops direct instantiation but not subclassing; since every member is static,
 * code reaches the values through the class name and never needs an instance.
 */
public abstract class Styleable {
    /**
     * The INDEX_* values are plain positions 0 to 4, shared by all arrays rather than tied to one.
     * An index works only on an array longer than it: INDEX_FOUR reads ATTRS_BANNER (six entries)
     * but throws ArrayIndexOutOfBoundsException on ATTRS_ALERT (two entries).
     */
    public static final int INDEX_FOUR = 0x00000004;
    public static final int INDEX_ONE = 0x00000001;
    public static final int INDEX_THREE = 0x00000003;
    public static final int INDEX_TWO = 0x00000002;
    /**
     * Worked example: ATTRS_GUIDE[INDEX_ZERO] is 0x010102ac and ATTRS_GUIDE[INDEX_ONE] is
     * 0x010102ad, while ATTRS_NONE accepts no index at all.
     */
    public static final int INDEX_ZERO = 0x00000000;

    /**
     * Like every array here, its entries rise in numeric order, so a new id belongs at its sorted
     * place rather than at the end. With 23 entries, all five INDEX_* constants fall inside it.
     */
    public static final int[] ATTRS_ACTIVITY = new int[] {
            0x01010002, 0x0101000e, 0x010100d0, 0x01010106,
            0x01010194, 0x010101de, 0x010101df, 0x010101e1,
            0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5,
            0x0101026f, 0x7f04000f, 0x7f040023, 0x7f040025,
            0x7f040039, 0x7f040140, 0x7f04026d, 0x7f04026e,
            0x7f0403c2, 0x7f04045c, 0x7f04053b
    };
    /**
     * Two entries, so only INDEX_ZERO and INDEX_ONE are in range.
     */
    public static final int[] ATTRS_ALERT = new int[] { 0x7f0403d0, 0x7f0403d9 };
    public static final int[] ATTRS_BADGE = new int[] { 0x7f0402a7, 0x7f04048d };
    /**
     * Its single id 0x01010199 also sits at ATTRS_LABEL[INDEX_ONE] and ATTRS_SPAN[INDEX_ZERO]. The
     * arrays share the value, not the object, so reassigning an element of one leaves the others
     * unchanged.
     */
    public static final int[] ATTRS_BADGE_ONE = new int[] { 0x01010199 };
    /**
     * Same six ids in the same order as ATTRS_FRAME, yet a separate array object: == between the
     * two is false while Arrays.equals is true, and any index reads the same value from both.
     */
    public static final int[] ATTRS_BANNER = new int[] {
            0x0101011c, 0x01010194, 0x01010195, 0x01010196,
            0x0101030c, 0x0101030d
    };
    public static final int[] ATTRS_BUTTON = new int[] {
            0x01010034, 0x0101016d, 0x0101016e, 0x0101016f,
            0x01010170, 0x01010392, 0x01010393
    };
    public static final int[] ATTRS_CALENDAR = new int[] {
            0x010100f2, 0x01010136, 0x7f04002d, 0x7f04038b,
            0x7f04044a, 0x7f040462, 0x7f040561
    };
    public static final int[] ATTRS_CARD = new int[] {
            0x01010107, 0x7f040092, 0x7f040099, 0x7f04009a
    };
    /**
     * One entry, so INDEX_ZERO is the only valid position.
     */
    public static final int[] ATTRS_CHECK = new int[] { 0x7f040037 };
    public static final int[] ATTRS_CHIP = new int[] {
            0x010100b3, 0x7f0402b8, 0x7f0402b9, 0x7f0402ba,
            0x7f0402ee, 0x7f0402f9, 0x7f0402fa
    };
    /**
     * The largest array here, mostly runs of consecutive 0x7f04 ids with gaps; for example
     * 0x7f04000f is absent between 0x7f04000e and 0x7f040010, though ATTRS_ACTIVITY has it. Only
     * its first five positions have INDEX_* names, and the rest need literal indexes.
     */
    public static final int[] ATTRS_DIALOG = new int[] {
            0x01010057, 0x010100ae, 0x7f040002, 0x7f040003,
            0x7f040004, 0x7f040005, 0x7f040006, 0x7f040007,
            0x7f040008, 0x7f040009, 0x7f04000a, 0x7f04000b,
            0x7f04000c, 0x7f04000d, 0x7f04000e, 0x7f040010,
            0x7f040011, 0x7f040012, 0x7f040013, 0x7f040014,
            0x7f040015, 0x7f040016, 0x7f040017, 0x7f040018,
            0x7f040019, 0x7f04001a, 0x7f04001b, 0x7f04001c,
            0x7f04001d, 0x7f04001e, 0x7f04001f, 0x7f040020,
            0x7f040021, 0x7f040022, 0x7f040027, 0x7f04002e,
            0x7f04002f, 0x7f040030, 0x7f040031, 0x7f040048,
            0x7f040077, 0x7f04008d, 0x7f04008e, 0x7f04008f,
            0x7f040090, 0x7f040091, 0x7f040097, 0x7f040098,
            0x7f0400ba, 0x7f0400c4, 0x7f040100, 0x7f040101,
            0x7f040102, 0x7f040105, 0x7f040106, 0x7f040107,
            0x7f040108, 0x7f040119, 0x7f04011b, 0x7f040127,
            0x7f040151, 0x7f04017f, 0x7f040184, 0x7f040185,
            0x7f04018e, 0x7f040193, 0x7f0401b9, 0x7f0401ba,
            0x7f0401bf, 0x7f0401c0, 0x7f0401c2, 0x7f040260,
            0x7f040274, 0x7f040333, 0x7f040334, 0x7f040335,
            0x7f040336, 0x7f040339, 0x7f04033a, 0x7f04033b,
            0x7f04033c, 0x7f04033d, 0x7f04033e, 0x7f04033f,
            0x7f040340, 0x7f040341, 0x7f0403db, 0x7f0403dc,
            0x7f0403dd, 0x7f0403f6, 0x7f0403f8, 0x7f040413,
            0x7f040429, 0x7f04042a, 0x7f04042b, 0x7f040447,
            0x7f04044c, 0x7f04044e, 0x7f04044f, 0x7f040473,
            0x7f040474, 0x7f0404a9, 0x7f0404e5, 0x7f0404e7,
            0x7f0404e8, 0x7f0404e9, 0x7f0404eb, 0x7f0404ec,
            0x7f0404ed, 0x7f0404ee, 0x7f0404f9, 0x7f0404fa,
            0x7f040535, 0x7f040536, 0x7f040538, 0x7f040539,
            0x7f04056c, 0x7f04057c, 0x7f04057d, 0x7f04057e,
            0x7f04057f, 0x7f040580, 0x7f040581, 0x7f040582,
            0x7f040583, 0x7f040584, 0x7f040585
    };
    /**
     * Shares 0x7f04018c with ATTRS_MAIN, at position 5 here and position 11 there, so a position
     * in one array says nothing about the other.
     */
    public static final int[] ATTRS_DRAWER = new int[] {
            0x010100af, 0x010100c4, 0x01010126, 0x01010127,
            0x01010128, 0x7f04018c, 0x7f040191, 0x7f040387,
            0x7f04045f
    };
    /**
     * Holds one id, 0x010100b3, which is also the first entry of ATTRS_CHIP and ATTRS_FRAGMENT;
     * ATTRS_NONE is the array with no entries.
     */
    public static final int[] ATTRS_EMPTY_ID = new int[] { 0x010100b3 };
    public static final int[] ATTRS_FOOTER = new int[] {
            0x0101000e, 0x010100d0, 0x01010194, 0x010101de,
            0x010101df, 0x010101e0
    };
    public static final int[] ATTRS_FRAGMENT = new int[] {
            0x010100b3, 0x010100f4, 0x010100f5, 0x01010181
    };
    public static final int[] ATTRS_FRAME = new int[] {
            0x0101011c, 0x01010194, 0x01010195, 0x01010196,
            0x0101030c, 0x0101030d
    };
    public static final int[] ATTRS_GRID = new int[] { 0x7f040565 };
    public static final int[] ATTRS_GUIDE = new int[] { 0x010102ac, 0x010102ad };
    /**
     * Made of ATTRS_RADIO's four ids followed by ATTRS_GRID's single id 0x7f040565. For positions
     * 0 to 3 it returns the same values as ATTRS_RADIO, and INDEX_FOUR gives 0x7f040565.
     */
    public static final int[] ATTRS_HEADER = new int[] {
            0x010100b2, 0x010101f8, 0x7f0401d5, 0x7f0401d6,
            0x7f040565
    };
    public static final int[] ATTRS_HINT = new int[] {
            0x010100d0, 0x010100f2, 0x010100f3
    };
    public static final int[] ATTRS_ICON = new int[] {
            0x01010142, 0x7f04051e, 0x7f04051f, 0x7f040520
    };
    public static final int[] ATTRS_ID = new int[] { 0x0101013f };
    /**
     * Contains the run 0x7f040142 to 0x7f040147 that ATTRS_MAIN also holds, starting at position 5
     * here and position 3 there.
     */
    public static final int[] ATTRS_INPUT = new int[] {
            0x010100af, 0x01010140, 0x7f040093, 0x7f0400f3,
            0x7f0400f4, 0x7f040142, 0x7f040143, 0x7f040144,
            0x7f040145, 0x7f040146, 0x7f040147, 0x7f040343,
            0x7f040345, 0x7f040379, 0x7f040388, 0x7f0403b6,
            0x7f0403b7, 0x7f0403f7, 0x7f040499, 0x7f04049b,
            0x7f04049c, 0x7f040525, 0x7f040529, 0x7f04052a,
            0x7f04052b, 0x7f04052c, 0x7f04052d, 0x7f04052e,
            0x7f040530, 0x7f040531
    };
    public static final int[] ATTRS_ITEM = new int[] {
            0x010100f2, 0x7f040094, 0x7f040095, 0x7f040337,
            0x7f040338, 0x7f0403b5, 0x7f040464, 0x7f040468
    };
    /**
     * Ends with the same four ids that close ATTRS_LIST (0x7f040222, 0x7f04022b, 0x7f0404ce,
     * 0x7f040505). Their positions differ between the two arrays, so an index into one does not
     * carry over to the other.
     */
    public static final int[] ATTRS_KEYBOARD = new int[] {
            0x01010095, 0x01010096, 0x01010097, 0x01010098,
            0x0101009a, 0x0101009b, 0x01010161, 0x01010162,
            0x01010163, 0x01010164, 0x010103ac, 0x01010585,
            0x7f040222, 0x7f04022b, 0x7f0404ce, 0x7f040505
    };
    public static final int[] ATTRS_LABEL = new int[] { 0x010100d0, 0x01010199 };
    public static final int[] ATTRS_LIST = new int[] {
            0x01010034, 0x7f040049, 0x7f04004a, 0x7f04004b,
            0x7f04004c, 0x7f04004d, 0x7f0401ad, 0x7f0401ae,
            0x7f0401af, 0x7f0401b0, 0x7f0401b2, 0x7f0401b3,
            0x7f0401b4, 0x7f0401b5, 0x7f0401c8, 0x7f040203,
            0x7f040222, 0x7f04022b, 0x7f0402ac, 0x7f04031b,
            0x7f0404ce, 0x7f040505
    };
    /**
     * ATTRS_SHORT repeats five of this array's ids (0x7f04004f, 0x7f040056, 0x7f040253,
     * 0x7f04049d, 0x7f040533) and adds 0x7f0400f2, which this array lacks.
     */
    public static final int[] ATTRS_MAIN = new int[] {
            0x7f04004f, 0x7f040056, 0x7f040057, 0x7f040142,
            0x7f040143, 0x7f040144, 0x7f040145, 0x7f040146,
            0x7f040147, 0x7f04016e, 0x7f04018b, 0x7f04018c,
            0x7f0401c4, 0x7f040253, 0x7f04025a, 0x7f040260,
            0x7f040261, 0x7f040266, 0x7f04027a, 0x7f040291,
            0x7f040343, 0x7f0403b9, 0x7f0403f7, 0x7f04040b,
            0x7f04040c, 0x7f040499, 0x7f04049d, 0x7f040525,
            0x7f040533
    };
    public static final int[] ATTRS_MAP = new int[] {
            0x0101011f, 0x01010120, 0x7f04037b, 0x7f040380
    };
    public static final int[] ATTRS_MARKER = new int[] {
            0x010100da, 0x0101011f, 0x01010220, 0x01010264,
            0x7f0400eb, 0x7f04012c, 0x7f040178, 0x7f040233,
            0x7f04026f, 0x7f0402b2, 0x7f040410, 0x7f040411,
            0x7f040445, 0x7f040446, 0x7f040498, 0x7f0404a1,
            0x7f040573
    };
    public static final int[] ATTRS_MEDIA = new int[] {
            0x010100b2, 0x01010176, 0x0101017b, 0x01010262,
            0x7f0403f7
    };
    public static final int[] ATTRS_MENU = new int[] {
            0x010101f2, 0x010101f3, 0x010101f4, 0x010101f5,
            0x010101f6, 0x010101f7, 0x7f040180, 0x7f040181,
            0x7f040182, 0x7f040186, 0x7f0403bc, 0x7f0403f9
    };
    /**
     * Zero-length array: its length is 0, any index throws, and a loop over it runs no iterations.
     */
    public static final int[] ATTRS_NONE = new int[] {  };
    public static final int[] ATTRS_PAIR = new int[] { 0x7f0401e3, 0x7f040280 };
    public static final int[] ATTRS_PANEL = new int[] { 0x0101030e, 0x7f04044e };
    public static final int[] ATTRS_PREF = new int[] {
            0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e,
            0x0101012f, 0x01010130, 0x01010131, 0x7f040407,
            0x7f040493
    };
    public static final int[] ATTRS_PROGRESS = new int[] {
            0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
            0x01010570, 0x7f040221, 0x7f04022a, 0x7f04022b,
            0x7f04022c, 0x7f040556
    };
    public static final int[] ATTRS_RADIO = new int[] {
            0x010100b2, 0x010101f8, 0x7f0401d5, 0x7f0401d6
    };
    public static final int[] ATTRS_RATING = new int[] {
            0x7f040223, 0x7f040224, 0x7f040225, 0x7f040226,
            0x7f040227, 0x7f040228, 0x7f040229
    };
    /**
     * Identical in content and order to ATTRS_STOP, but a distinct object.
     */
    public static final int[] ATTRS_ROUTE = new int[] {
            0x010100f2, 0x01010129, 0x0101012a, 0x7f040035
    };
    /**
     * Identical to ATTRS_ROUTE_FIELDS. ATTRS_TAB is these ids without 0x0101036b, 0x0101036c,
     * 0x7f0404ab and 0x7f0404ac, so positions shift: TAB[3] and this array's [5] both hold
     * 0x7f04018a.
     */
    public static final int[] ATTRS_ROUTE_EXTRA = new int[] {
            0x010101ef, 0x010101f0, 0x010101f1, 0x0101036b,
            0x0101036c, 0x7f04018a, 0x7f0404a3, 0x7f0404a4,
            0x7f0404ab, 0x7f0404ac
    };
    public static final int[] ATTRS_ROUTE_FIELDS = new int[] {
            0x010101ef, 0x010101f0, 0x010101f1, 0x0101036b,
            0x0101036c, 0x7f04018a, 0x7f0404a3, 0x7f0404a4,
            0x7f0404ab, 0x7f0404ac
    };
    public static final int[] ATTRS_SCROLL = new int[] {
            0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2,
            0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
            0x01010510, 0x01010511, 0x01010512, 0x01010513
    };
    public static final int[] ATTRS_SEARCH = new int[] {
            0x01010176, 0x010102c9, 0x7f0403cd
    };
    /**
     * Identical in content and order to ATTRS_SLIDER; changing one array does not change the
     * other.
     */
    public static final int[] ATTRS_SEEKBAR = new int[] {
            0x7f040103, 0x7f040123, 0x7f0403c0, 0x7f04045e,
            0x7f04056d
    };
    /**
     * Its first id 0x010101a5 is also the first entry of ATTRS_SWITCH, so INDEX_ZERO reads the
     * same value from both.
     */
    public static final int[] ATTRS_SHEET = new int[] { 0x010101a5, 0x01010514 };
    public static final int[] ATTRS_SHORT = new int[] {
            0x7f04004f, 0x7f040056, 0x7f0400f2, 0x7f040253,
            0x7f04049d, 0x7f040533
    };
    public static final int[] ATTRS_SLIDER = new int[] {
            0x7f040103, 0x7f040123, 0x7f0403c0, 0x7f04045e,
            0x7f04056d
    };
    public static final int[] ATTRS_SPAN = new int[] {
            0x01010199, 0x01010449, 0x0101044a, 0x0101044b
    };
    public static final int[] ATTRS_SPINNER = new int[] {
            0x7f040044, 0x7f040045, 0x7f040060, 0x7f0400ff,
            0x7f0401b1, 0x7f040231, 0x7f040472, 0x7f040512
    };
    public static final int[] ATTRS_STATUS = new int[] {
            0x01010000, 0x010100da, 0x7f0403d2, 0x7f0403d7,
            0x7f040510
    };
    public static final int[] ATTRS_STOP = new int[] {
            0x010100f2, 0x01010129, 0x0101012a, 0x7f040035
    };
    public static final int[] ATTRS_STOP_LIST = new int[] {
            0x7f0400b6, 0x7f040183, 0x7f0401bb, 0x7f0401c1,
            0x7f0403fa, 0x7f0403fb, 0x7f0403fc, 0x7f0403fd,
            0x7f0403fe, 0x7f0403ff, 0x7f040400, 0x7f040401,
            0x7f040402, 0x7f040403, 0x7f04044b, 0x7f0404a7,
            0x7f0404a8
    };
    public static final int[] ATTRS_SWITCH = new int[] {
            0x010101a5, 0x0101031f, 0x01010647, 0x7f040038,
            0x7f0402a8
    };
    public static final int[] ATTRS_TAB = new int[] {
            0x010101ef, 0x010101f0, 0x010101f1, 0x7f04018a,
            0x7f0404a3, 0x7f0404a4
    };
    public static final int[] ATTRS_TAG = new int[] {
            0x010100d4, 0x7f040058, 0x7f040059
    };
    public static final int[] ATTRS_TEXT = new int[] {
            0x01010119, 0x7f04047f, 0x7f040523, 0x7f040524
    };
    public static final int[] ATTRS_TIMELINE = new int[] {
            0x010100c4, 0x010100eb, 0x010100f1, 0x7f0401fc,
            0x7f0401fd, 0x7f0401fe, 0x7f0401ff, 0x7f040200,
            0x7f0402b5, 0x7f040437, 0x7f040471, 0x7f040480
    };
    public static final int[] ATTRS_TOOLBAR = new int[] { 0x7f040487 };
    public static final int[] ATTRS_TOOLTIP = new int[] {
            0x01010124, 0x01010125, 0x01010142, 0x7f040463,
            0x7f040479, 0x7f0404a5, 0x7f0404a6, 0x7f0404aa,
            0x7f040518, 0x7f040519, 0x7f04051a, 0x7f040544,
            0x7f04054b, 0x7f04054c
    };
    public static final int[] ATTRS_TRIP = new int[] { 0x010101e7, 0x7f040281, 0x7f0403cb };
    /**
     * Mixes low 0x0101 ids and 0x7f04 ids in one ascending sequence, the smaller ones first, as
     * the other arrays do.
     */
    public static final int[] ATTRS_WIDGET = new int[] {
            0x01010002, 0x0101000d, 0x0101000e, 0x010100f2,
            0x010101e1, 0x010101e6, 0x010101e8, 0x010101e9,
            0x010101ea, 0x010101eb, 0x010101ec, 0x010101ed,
            0x010101ee, 0x010102e3, 0x0101055c, 0x01010561,
            0x7f040034, 0x7f040036, 0x7f04017a, 0x7f04017d,
            0x7f0401c9, 0x7f0401cb, 0x7f04022f, 0x7f040266,
            0x7f04026b, 0x7f040286, 0x7f0402a4, 0x7f0402b2,
            0x7f0403ca, 0x7f0403eb, 0x7f04044d, 0x7f04045a,
            0x7f04046a, 0x7f0404a2, 0x7f040525, 0x7f04057b
    };
}
