/*
 * Defines a catalogue of video frame sizes as shared Resolution instances and translates between
 * three keys: a text name, a numeric id and a width/height pair. getObjectFromValue maps a name to
 * its instance, getResolutionFromId maps an id to an instance, and getResolutionIdFromObject maps
 * any Resolution back to an id by comparing sizes through equals. Each lookup is a chain of
 * conditional expressions evaluated top to bottom, so where two entries share an id or a size, the
 * earlier one in the chain decides the result. Instances can be changed through setters, and
 * equality and hashing depend only on width and height.
 */
package api.types;

public class Resolution {

    /**
     * Text names that getObjectFromValue compares against and that are stored in the value field
     * of the matching constant. Each string spells its constant's own field name, so getValue on a
     * constant returns the same text that looks it up.
     */
    private static final String VALUE_UNKNOW = "UNKNOW";
    private static final String VALUE_MPCEX_FORMAT_SQCIF = "MPCEX_FORMAT_SQCIF";
    private static final String VALUE_MPCEX_FORMAT_QCIF = "MPCEX_FORMAT_QCIF";
    private static final String VALUE_MPCEX_FORMAT_SIF = "MPCEX_FORMAT_SIF";
    private static final String VALUE_MPCEX_FORMAT_CIF = "MPCEX_FORMAT_CIF";
    private static final String VALUE_MPCEX_FORMAT_SIF_2 = "MPCEX_FORMAT_SIF_2";
    private static final String VALUE_MPCEX_FORMAT_CIF_2 = "MPCEX_FORMAT_CIF_2";
    private static final String VALUE_MPCEX_FORMAT_VGA_DIV_4 = "MPCEX_FORMAT_VGA_DIV_4";
    private static final String VALUE_MPCEX_FORMAT_NTSC_DIV_4 = "MPCEX_FORMAT_NTSC_DIV_4";
    private static final String VALUE_MPCEX_FORMAT_VGA = "MPCEX_FORMAT_VGA";
    private static final String VALUE_MPCEX_FORMAT_NTSC = "MPCEX_FORMAT_NTSC";
    private static final String VALUE_MPCEX_FORMAT_SIF_4 = "MPCEX_FORMAT_SIF_4";
    private static final String VALUE_MPCEX_FORMAT_CIF_4 = "MPCEX_FORMAT_CIF_4";
    private static final String VALUE_MPCEX_FORMAT_CIF_16 = "MPCEX_FORMAT_CIF_16";
    private static final String VALUE_MPCEX_FORMAT_SVGA = "MPCEX_FORMAT_SVGA";
    private static final String VALUE_MPCEX_FORMAT_SVGA_DIV_4 = "MPCEX_FORMAT_SVGA_DIV_4";
    private static final String VALUE_MPCEX_FORMAT_XGA = "MPCEX_FORMAT_XGA";
    private static final String VALUE_MPCEX_FORMAT_XGA_DIV_4 = "MPCEX_FORMAT_XGA_DIV_4";
    private static final String VALUE_MPCEX_FORMAT_XGA_DIV_16 = "MPCEX_FORMAT_XGA_DIV_16";
    private static final String VALUE_MPCEX_FORMAT_HHRVGA = "MPCEX_FORMAT_HHRVGA";
    private static final String VALUE_MPCEX_FORMAT_2_VRCIF = "MPCEX_FORMAT_2_VRCIF";
    private static final String VALUE_MPCEX_FORMAT_2_VRSIF = "MPCEX_FORMAT_2_VRSIF";
    private static final String VALUE_MPCEX_FORMAT_1280_720_P = "MPCEX_FORMAT_1280_720_P";
    private static final String VALUE_MPCEX_FORMAT_SXGA = "MPCEX_FORMAT_SXGA";
    private static final String VALUE_MPCEX_FORMAT_512_288 = "MPCEX_FORMAT_512_288";
    private static final String VALUE_MPCEX_FORMAT_672_384 = "MPCEX_FORMAT_672_384";
    private static final String VALUE_MPCEX_FORMAT_768_448 = "MPCEX_FORMAT_768_448";
    private static final String VALUE_MPCEX_FORMAT_848_480 = "MPCEX_FORMAT_848_480";
    private static final String VALUE_MPCEX_FORMAT_1024_576 = "MPCEX_FORMAT_1024_576";
    private static final String VALUE_MPCEX_FORMAT_704_240 = "MPCEX_FORMAT_704_240";
    private static final String VALUE_MPCEX_FORMAT_704_288 = "MPCEX_FORMAT_704_288";
    private static final String VALUE_MPCEX_FORMAT_640_368 = "MPCEX_FORMAT_640_368";
    private static final String VALUE_MPCEX_FORMAT_432_240 = "MPCEX_FORMAT_432_240";
    private static final String VALUE_MPCEX_FORMAT_480_320 = "MPCEX_FORMAT_480_320";
    private static final String VALUE_MPCEX_FORMAT_EXTENDED_RES = "MPCEX_FORMAT_EXTENDED_RES";
    private static final String VALUE_HD_1920_1080 = "HD_1920_1080";

    /**
     * Numeric ids read by getResolutionFromId and produced by getResolutionIdFromObject. Several
     * ids are shared by two names: 5 (NTSC, SIF_4), 6 (SIF, NTSC_DIV_4), 24 (SIF_2, 704_240), 25
     * (CIF_2, 704_288) and 29 (EXTENDED_RES, HD_1920_1080). The order of the lookup chains
     * therefore decides which instance such an id resolves to.
     */
    public static final int NUM_UNKNOW = 53;
    public static final int NUM_MPCEX_FORMAT_SQCIF = 0;
    public static final int NUM_MPCEX_FORMAT_QCIF = 1;
    public static final int NUM_MPCEX_FORMAT_SIF = 6;
    public static final int NUM_MPCEX_FORMAT_CIF = 2;
    public static final int NUM_MPCEX_FORMAT_SIF_2 = 24;
    public static final int NUM_MPCEX_FORMAT_CIF_2 = 25;
    public static final int NUM_MPCEX_FORMAT_VGA_DIV_4 = 8;
    public static final int NUM_MPCEX_FORMAT_NTSC_DIV_4 = 6;
    public static final int NUM_MPCEX_FORMAT_VGA = 7;
    public static final int NUM_MPCEX_FORMAT_NTSC = 5;
    public static final int NUM_MPCEX_FORMAT_SIF_4 = 5;
    public static final int NUM_MPCEX_FORMAT_CIF_4 = 3;
    public static final int NUM_MPCEX_FORMAT_CIF_16 = 4;
    public static final int NUM_MPCEX_FORMAT_SVGA = 9;
    public static final int NUM_MPCEX_FORMAT_SVGA_DIV_4 = 10;
    public static final int NUM_MPCEX_FORMAT_XGA = 11;
    public static final int NUM_MPCEX_FORMAT_XGA_DIV_4 = 12;
    public static final int NUM_MPCEX_FORMAT_XGA_DIV_16 = 13;
    public static final int NUM_MPCEX_FORMAT_HHRVGA = 14;
    public static final int NUM_MPCEX_FORMAT_2_VRCIF = 15;
    public static final int NUM_MPCEX_FORMAT_2_VRSIF = 16;
    public static final int NUM_MPCEX_FORMAT_1280_720_P = 18;
    public static final int NUM_MPCEX_FORMAT_SXGA = 17;
    public static final int NUM_MPCEX_FORMAT_512_288 = 19;
    public static final int NUM_MPCEX_FORMAT_672_384 = 20;
    public static final int NUM_MPCEX_FORMAT_768_448 = 21;
    public static final int NUM_MPCEX_FORMAT_848_480 = 22;
    public static final int NUM_MPCEX_FORMAT_1024_576 = 23;
    public static final int NUM_MPCEX_FORMAT_704_240 = 24;
    public static final int NUM_MPCEX_FORMAT_704_288 = 25;
    public static final int NUM_MPCEX_FORMAT_640_368 = 26;
    public static final int NUM_MPCEX_FORMAT_432_240 = 27;
    public static final int NUM_MPCEX_FORMAT_480_320 = 28;
    public static final int NUM_MPCEX_FORMAT_EXTENDED_RES = 29;
    public static final int NUM_HD_1920_1080 = 29;

    /**
     * Shared instances built once at class load, each carrying its name and frame size in pixels.
     * Some pairs share a size (352x240, 704x480, 704x240, 704x288, and 0x0 for UNKNOW and
     * EXTENDED_RES). This matters because equals compares only sizes.
     */
    public static final Resolution UNKNOW = new Resolution(VALUE_UNKNOW, 0, 0);
    public static final Resolution MPCEX_FORMAT_SQCIF = new Resolution(VALUE_MPCEX_FORMAT_SQCIF, 128, 96);
    public static final Resolution MPCEX_FORMAT_QCIF = new Resolution(VALUE_MPCEX_FORMAT_QCIF, 176, 144);
    public static final Resolution MPCEX_FORMAT_SIF = new Resolution(VALUE_MPCEX_FORMAT_SIF, 352, 240);
    public static final Resolution MPCEX_FORMAT_CIF = new Resolution(VALUE_MPCEX_FORMAT_CIF, 352, 288);
    public static final Resolution MPCEX_FORMAT_SIF_2 = new Resolution(VALUE_MPCEX_FORMAT_SIF_2, 704, 240);
    public static final Resolution MPCEX_FORMAT_CIF_2 = new Resolution(VALUE_MPCEX_FORMAT_CIF_2, 704, 288);
    public static final Resolution MPCEX_FORMAT_VGA_DIV_4 = new Resolution(VALUE_MPCEX_FORMAT_VGA_DIV_4, 320, 240);
    public static final Resolution MPCEX_FORMAT_NTSC_DIV_4 = new Resolution(VALUE_MPCEX_FORMAT_NTSC_DIV_4, 352, 240);
    public static final Resolution MPCEX_FORMAT_VGA = new Resolution(VALUE_MPCEX_FORMAT_VGA, 640, 480);
    public static final Resolution MPCEX_FORMAT_NTSC = new Resolution(VALUE_MPCEX_FORMAT_NTSC, 704, 480);
    public static final Resolution MPCEX_FORMAT_SIF_4 = new Resolution(VALUE_MPCEX_FORMAT_SIF_4, 704, 480);
    public static final Resolution MPCEX_FORMAT_CIF_4 = new Resolution(VALUE_MPCEX_FORMAT_CIF_4, 704, 576);
    public static final Resolution MPCEX_FORMAT_CIF_16 = new Resolution(VALUE_MPCEX_FORMAT_CIF_16, 1408, 1152);
    public static final Resolution MPCEX_FORMAT_SVGA = new Resolution(VALUE_MPCEX_FORMAT_SVGA, 800, 600);
    public static final Resolution MPCEX_FORMAT_SVGA_DIV_4 = new Resolution(VALUE_MPCEX_FORMAT_SVGA_DIV_4, 400, 300);
    public static final Resolution MPCEX_FORMAT_XGA = new Resolution(VALUE_MPCEX_FORMAT_XGA, 1024, 768);
    public static final Resolution MPCEX_FORMAT_XGA_DIV_4 = new Resolution(VALUE_MPCEX_FORMAT_XGA_DIV_4, 512, 384);
    public static final Resolution MPCEX_FORMAT_XGA_DIV_16 = new Resolution(VALUE_MPCEX_FORMAT_XGA_DIV_16, 256, 192);
    public static final Resolution MPCEX_FORMAT_HHRVGA = new Resolution(VALUE_MPCEX_FORMAT_HHRVGA, 320, 480);
    public static final Resolution MPCEX_FORMAT_2_VRCIF = new Resolution(VALUE_MPCEX_FORMAT_2_VRCIF, 352, 576);
    public static final Resolution MPCEX_FORMAT_2_VRSIF = new Resolution(VALUE_MPCEX_FORMAT_2_VRSIF, 352, 480);
    public static final Resolution MPCEX_FORMAT_1280_720_P = new Resolution(VALUE_MPCEX_FORMAT_1280_720_P, 1280, 720);
    public static final Resolution MPCEX_FORMAT_SXGA = new Resolution(VALUE_MPCEX_FORMAT_SXGA, 1280, 1024);
    public static final Resolution MPCEX_FORMAT_512_288 = new Resolution(VALUE_MPCEX_FORMAT_512_288, 512, 288);
    public static final Resolution MPCEX_FORMAT_672_384 = new Resolution(VALUE_MPCEX_FORMAT_672_384, 672, 384);
    public static final Resolution MPCEX_FORMAT_768_448 = new Resolution(VALUE_MPCEX_FORMAT_768_448, 768, 448);
    public static final Resolution MPCEX_FORMAT_848_480 = new Resolution(VALUE_MPCEX_FORMAT_848_480, 848, 480);
    public static final Resolution MPCEX_FORMAT_1024_576 = new Resolution(VALUE_MPCEX_FORMAT_1024_576, 1024, 576);
    public static final Resolution MPCEX_FORMAT_704_240 = new Resolution(VALUE_MPCEX_FORMAT_704_240, 704, 240);
    public static final Resolution MPCEX_FORMAT_704_288 = new Resolution(VALUE_MPCEX_FORMAT_704_288, 704, 288);
    public static final Resolution MPCEX_FORMAT_640_368 = new Resolution(VALUE_MPCEX_FORMAT_640_368, 640, 368);
    public static final Resolution MPCEX_FORMAT_432_240 = new Resolution(VALUE_MPCEX_FORMAT_432_240, 432, 240);
    public static final Resolution MPCEX_FORMAT_480_320 = new Resolution(VALUE_MPCEX_FORMAT_480_320, 480, 320);
    /**
     * Has the same 0x0 size as UNKNOW, so equals treats the two as equal.
     * getResolutionIdFromObject returns UNKNOW's id 53 for it because UNKNOW is tested first.
     */
    public static final Resolution MPCEX_FORMAT_EXTENDED_RES = new Resolution(VALUE_MPCEX_FORMAT_EXTENDED_RES, 0, 0);
    public static final Resolution HD_1920_1080 = new Resolution(VALUE_HD_1920_1080, 1920, 1080);

    /**
     * value holds the name string and stays null when the two-argument constructor is used; width
     * and height are the only fields equals and hashCode read.
     */
    private String value;
    private int width;
    private int height;

    /**
     * Builds an unnamed size and leaves value null. Such an object still matches a constant of the
     * same size through equals, so new Resolution(640, 480) passed to getResolutionIdFromObject
     * yields 7, the id of MPCEX_FORMAT_VGA.
     */
    public Resolution(int width, int height) {
        super();
        this.width = width;
        this.height = height;
    }

    /**
     * Stores all three arguments as given, with no range checks, so zero or negative sizes are
     * kept.
     */
    public Resolution(String value, int width, int height) {
        super();
        this.value = value;
        this.width = width;
        this.height = height;
    }

    /**
     * Compares the argument with each known name in order using String.equals, which is
     * case-sensitive, and returns the shared constant itself. An unknown name yields null, and a
     * null argument throws NullPointerException because equals is called on it. Example:
     * "MPCEX_FORMAT_CIF" fails the first four tests and returns MPCEX_FORMAT_CIF (352x288).
     */
    public static Resolution getObjectFromValue(String value){
        return value.equals(VALUE_UNKNOW) ? Resolution.UNKNOW
                : value.equals(VALUE_MPCEX_FORMAT_SQCIF) ? Resolution.MPCEX_FORMAT_SQCIF
                : value.equals(VALUE_MPCEX_FORMAT_QCIF) ? Resolution.MPCEX_FORMAT_QCIF
                : value.equals(VALUE_MPCEX_FORMAT_SIF) ? Resolution.MPCEX_FORMAT_SIF
                : value.equals(VALUE_MPCEX_FORMAT_CIF) ? Resolution.MPCEX_FORMAT_CIF
                : value.equals(VALUE_MPCEX_FORMAT_SIF_2) ? Resolution.MPCEX_FORMAT_SIF_2
                : value.equals(VALUE_MPCEX_FORMAT_CIF_2) ? Resolution.MPCEX_FORMAT_CIF_2
                : value.equals(VALUE_MPCEX_FORMAT_VGA_DIV_4) ? Resolution.MPCEX_FORMAT_VGA_DIV_4
                : value.equals(VALUE_MPCEX_FORMAT_NTSC_DIV_4) ? Resolution.MPCEX_FORMAT_NTSC_DIV_4
                : value.equals(VALUE_MPCEX_FORMAT_VGA) ? Resolution.MPCEX_FORMAT_VGA
                : value.equals(VALUE_MPCEX_FORMAT_NTSC) ? Resolution.MPCEX_FORMAT_NTSC
                : value.equals(VALUE_MPCEX_FORMAT_SIF_4) ? Resolution.MPCEX_FORMAT_SIF_4
                : value.equals(VALUE_MPCEX_FORMAT_CIF_4) ? Resolution.MPCEX_FORMAT_CIF_4
                : value.equals(VALUE_MPCEX_FORMAT_CIF_16) ? Resolution.MPCEX_FORMAT_CIF_16
                : value.equals(VALUE_MPCEX_FORMAT_SVGA) ? Resolution.MPCEX_FORMAT_SVGA
                : value.equals(VALUE_MPCEX_FORMAT_SVGA_DIV_4) ? Resolution.MPCEX_FORMAT_SVGA_DIV_4
                : value.equals(VALUE_MPCEX_FORMAT_XGA) ? Resolution.MPCEX_FORMAT_XGA
                : value.equals(VALUE_MPCEX_FORMAT_XGA_DIV_4) ? Resolution.MPCEX_FORMAT_XGA_DIV_4
                : value.equals(VALUE_MPCEX_FORMAT_XGA_DIV_16) ? Resolution.MPCEX_FORMAT_XGA_DIV_16
                : value.equals(VALUE_MPCEX_FORMAT_HHRVGA) ? Resolution.MPCEX_FORMAT_HHRVGA
                : value.equals(VALUE_MPCEX_FORMAT_2_VRCIF) ? Resolution.MPCEX_FORMAT_2_VRCIF
                : value.equals(VALUE_MPCEX_FORMAT_2_VRSIF) ? Resolution.MPCEX_FORMAT_2_VRSIF
                : value.equals(VALUE_MPCEX_FORMAT_1280_720_P) ? Resolution.MPCEX_FORMAT_1280_720_P
                : value.equals(VALUE_MPCEX_FORMAT_SXGA) ? Resolution.MPCEX_FORMAT_SXGA
                : value.equals(VALUE_MPCEX_FORMAT_512_288) ? Resolution.MPCEX_FORMAT_512_288
                : value.equals(VALUE_MPCEX_FORMAT_672_384) ? Resolution.MPCEX_FORMAT_672_384
                : value.equals(VALUE_MPCEX_FORMAT_768_448) ? Resolution.MPCEX_FORMAT_768_448
                : value.equals(VALUE_MPCEX_FORMAT_848_480) ? Resolution.MPCEX_FORMAT_848_480
                : value.equals(VALUE_MPCEX_FORMAT_1024_576) ? Resolution.MPCEX_FORMAT_1024_576
                : value.equals(VALUE_MPCEX_FORMAT_704_240) ? Resolution.MPCEX_FORMAT_704_240
                : value.equals(VALUE_MPCEX_FORMAT_704_288) ? Resolution.MPCEX_FORMAT_704_288
                : value.equals(VALUE_MPCEX_FORMAT_640_368) ? Resolution.MPCEX_FORMAT_640_368
                : value.equals(VALUE_MPCEX_FORMAT_432_240) ? Resolution.MPCEX_FORMAT_432_240
                : value.equals(VALUE_MPCEX_FORMAT_480_320) ? Resolution.MPCEX_FORMAT_480_320
                : value.equals(VALUE_MPCEX_FORMAT_EXTENDED_RES) ? Resolution.MPCEX_FORMAT_EXTENDED_RES
                : value.equals(VALUE_HD_1920_1080) ? Resolution.HD_1920_1080
                : null;
    }

    /**
     * Tests the id against each NUM_ constant in order and returns the first match, or null if no
     * constant matches, for example for 30. Because some ids are shared, the chain order decides
     * the result. 6 reaches MPCEX_FORMAT_SIF before MPCEX_FORMAT_NTSC_DIV_4, 5 gives
     * MPCEX_FORMAT_NTSC, 24 gives MPCEX_FORMAT_SIF_2, 25 gives MPCEX_FORMAT_CIF_2 and 29 gives
     * MPCEX_FORMAT_EXTENDED_RES. Reordering these lines changes what callers receive.
     */
    public static Resolution getResolutionFromId(int idResolution){
        // NUM_UNKNOW is 53, outside the 0 to 29 range the other ids use, so testing it first
        // cannot hide any of them.
        return idResolution == NUM_UNKNOW ? Resolution.UNKNOW
                : idResolution == NUM_MPCEX_FORMAT_SQCIF ? Resolution.MPCEX_FORMAT_SQCIF
                : idResolution == NUM_MPCEX_FORMAT_QCIF ? Resolution.MPCEX_FORMAT_QCIF
                : idResolution == NUM_MPCEX_FORMAT_SIF ? Resolution.MPCEX_FORMAT_SIF
                : idResolution == NUM_MPCEX_FORMAT_CIF ? Resolution.MPCEX_FORMAT_CIF
                : idResolution == NUM_MPCEX_FORMAT_SIF_2 ? Resolution.MPCEX_FORMAT_SIF_2
                : idResolution == NUM_MPCEX_FORMAT_CIF_2 ? Resolution.MPCEX_FORMAT_CIF_2
                : idResolution == NUM_MPCEX_FORMAT_VGA_DIV_4 ? Resolution.MPCEX_FORMAT_VGA_DIV_4
                : idResolution == NUM_MPCEX_FORMAT_NTSC_DIV_4 ? Resolution.MPCEX_FORMAT_NTSC_DIV_4
                : idResolution == NUM_MPCEX_FORMAT_VGA ? Resolution.MPCEX_FORMAT_VGA
                : idResolution == NUM_MPCEX_FORMAT_NTSC ? Resolution.MPCEX_FORMAT_NTSC
                : idResolution == NUM_MPCEX_FORMAT_SIF_4 ? Resolution.MPCEX_FORMAT_SIF_4
                : idResolution == NUM_MPCEX_FORMAT_CIF_4 ? Resolution.MPCEX_FORMAT_CIF_4
                : idResolution == NUM_MPCEX_FORMAT_CIF_16 ? Resolution.MPCEX_FORMAT_CIF_16
                : idResolution == NUM_MPCEX_FORMAT_SVGA ? Resolution.MPCEX_FORMAT_SVGA
                : idResolution == NUM_MPCEX_FORMAT_SVGA_DIV_4 ? Resolution.MPCEX_FORMAT_SVGA_DIV_4
                : idResolution == NUM_MPCEX_FORMAT_XGA ? Resolution.MPCEX_FORMAT_XGA
                : idResolution == NUM_MPCEX_FORMAT_XGA_DIV_4 ? Resolution.MPCEX_FORMAT_XGA_DIV_4
                : idResolution == NUM_MPCEX_FORMAT_XGA_DIV_16 ? Resolution.MPCEX_FORMAT_XGA_DIV_16
                : idResolution == NUM_MPCEX_FORMAT_HHRVGA ? Resolution.MPCEX_FORMAT_HHRVGA
                : idResolution == NUM_MPCEX_FORMAT_2_VRCIF ? Resolution.MPCEX_FORMAT_2_VRCIF
                : idResolution == NUM_MPCEX_FORMAT_2_VRSIF ? Resolution.MPCEX_FORMAT_2_VRSIF
                : idResolution == NUM_MPCEX_FORMAT_1280_720_P ? Resolution.MPCEX_FORMAT_1280_720_P
                : idResolution == NUM_MPCEX_FORMAT_SXGA ? Resolution.MPCEX_FORMAT_SXGA
                : idResolution == NUM_MPCEX_FORMAT_512_288 ? Resolution.MPCEX_FORMAT_512_288
                : idResolution == NUM_MPCEX_FORMAT_672_384 ? Resolution.MPCEX_FORMAT_672_384
                : idResolution == NUM_MPCEX_FORMAT_768_448 ? Resolution.MPCEX_FORMAT_768_448
                : idResolution == NUM_MPCEX_FORMAT_848_480 ? Resolution.MPCEX_FORMAT_848_480
                : idResolution == NUM_MPCEX_FORMAT_1024_576 ? Resolution.MPCEX_FORMAT_1024_576
                : idResolution == NUM_MPCEX_FORMAT_704_240 ? Resolution.MPCEX_FORMAT_704_240
                : idResolution == NUM_MPCEX_FORMAT_704_288 ? Resolution.MPCEX_FORMAT_704_288
                : idResolution == NUM_MPCEX_FORMAT_640_368 ? Resolution.MPCEX_FORMAT_640_368
                : idResolution == NUM_MPCEX_FORMAT_432_240 ? Resolution.MPCEX_FORMAT_432_240
                : idResolution == NUM_MPCEX_FORMAT_480_320 ? Resolution.MPCEX_FORMAT_480_320
                : idResolution == NUM_MPCEX_FORMAT_EXTENDED_RES ? Resolution.MPCEX_FORMAT_EXTENDED_RES
                : idResolution == NUM_HD_1920_1080 ? Resolution.HD_1920_1080
                : null;
    }

    /**
     * Two objects are equal when the argument is a Resolution with the same width and height.
     * value is ignored, so differently named constants of the same size compare equal. A null or
     * non-Resolution argument fails the instanceof test and gives false.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj instanceof Resolution){
            Resolution r = (Resolution)obj;
            if ( r.getWidth() == this.width && r.getHeight() == this.height ){
                equal = true;
            }
        }
        return equal;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Maps a size back to an id by testing the argument against each constant in order, so only
     * width and height count and the first constant of that size decides the id. Examples: 352x240
     * gives 6, 704x480 gives 5, 0x0 gives 53 via UNKNOW, 1920x1080 gives 29, and a size not in the
     * table also gives 53. Only the argument is read, so any instance can serve as the receiver. A
     * null argument throws NullPointerException from r.equals.
     */
    public int getResolutionIdFromObject(Resolution r){
        // Each test calls the argument's own equals with a constant, which for a plain Resolution
        // compares sizes.
        return r.equals(Resolution.UNKNOW) ? Resolution.NUM_UNKNOW
                : r.equals(Resolution.MPCEX_FORMAT_SQCIF) ? Resolution.NUM_MPCEX_FORMAT_SQCIF
                : r.equals(Resolution.MPCEX_FORMAT_QCIF) ? Resolution.NUM_MPCEX_FORMAT_QCIF
                : r.equals(Resolution.MPCEX_FORMAT_SIF) ? Resolution.NUM_MPCEX_FORMAT_SIF
                : r.equals(Resolution.MPCEX_FORMAT_CIF) ? Resolution.NUM_MPCEX_FORMAT_CIF
                : r.equals(Resolution.MPCEX_FORMAT_SIF_2) ? Resolution.NUM_MPCEX_FORMAT_SIF_2
                : r.equals(Resolution.MPCEX_FORMAT_CIF_2) ? Resolution.NUM_MPCEX_FORMAT_CIF_2
                : r.equals(Resolution.MPCEX_FORMAT_VGA_DIV_4) ? Resolution.NUM_MPCEX_FORMAT_VGA_DIV_4
                : r.equals(Resolution.MPCEX_FORMAT_NTSC_DIV_4) ? Resolution.NUM_MPCEX_FORMAT_NTSC_DIV_4
                : r.equals(Resolution.MPCEX_FORMAT_VGA) ? Resolution.NUM_MPCEX_FORMAT_VGA
                : r.equals(Resolution.MPCEX_FORMAT_NTSC) ? Resolution.NUM_MPCEX_FORMAT_NTSC
                : r.equals(Resolution.MPCEX_FORMAT_SIF_4) ? Resolution.NUM_MPCEX_FORMAT_SIF_4
                : r.equals(Resolution.MPCEX_FORMAT_CIF_4) ? Resolution.NUM_MPCEX_FORMAT_CIF_4
                : r.equals(Resolution.MPCEX_FORMAT_CIF_16) ? Resolution.NUM_MPCEX_FORMAT_CIF_16
                : r.equals(Resolution.MPCEX_FORMAT_SVGA) ? Resolution.NUM_MPCEX_FORMAT_SVGA
                : r.equals(Resolution.MPCEX_FORMAT_SVGA_DIV_4) ? Resolution.NUM_MPCEX_FORMAT_SVGA_DIV_4
                : r.equals(Resolution.MPCEX_FORMAT_XGA) ? Resolution.NUM_MPCEX_FORMAT_XGA
                : r.equals(Resolution.MPCEX_FORMAT_XGA_DIV_4) ? Resolution.NUM_MPCEX_FORMAT_XGA_DIV_4
                : r.equals(Resolution.MPCEX_FORMAT_XGA_DIV_16) ? Resolution.NUM_MPCEX_FORMAT_XGA_DIV_16
                : r.equals(Resolution.MPCEX_FORMAT_HHRVGA) ? Resolution.NUM_MPCEX_FORMAT_HHRVGA
                : r.equals(Resolution.MPCEX_FORMAT_2_VRCIF) ? Resolution.NUM_MPCEX_FORMAT_2_VRCIF
                : r.equals(Resolution.MPCEX_FORMAT_2_VRSIF) ? Resolution.NUM_MPCEX_FORMAT_2_VRSIF
                : r.equals(Resolution.MPCEX_FORMAT_1280_720_P) ? Resolution.NUM_MPCEX_FORMAT_1280_720_P
                : r.equals(Resolution.MPCEX_FORMAT_SXGA) ? Resolution.NUM_MPCEX_FORMAT_SXGA
                : r.equals(Resolution.MPCEX_FORMAT_512_288) ? Resolution.NUM_MPCEX_FORMAT_512_288
                : r.equals(Resolution.MPCEX_FORMAT_672_384) ? Resolution.NUM_MPCEX_FORMAT_672_384
                : r.equals(Resolution.MPCEX_FORMAT_768_448) ? Resolution.NUM_MPCEX_FORMAT_768_448
                : r.equals(Resolution.MPCEX_FORMAT_848_480) ? Resolution.NUM_MPCEX_FORMAT_848_480
                : r.equals(Resolution.MPCEX_FORMAT_1024_576) ? Resolution.NUM_MPCEX_FORMAT_1024_576
                : r.equals(Resolution.MPCEX_FORMAT_704_240) ? Resolution.NUM_MPCEX_FORMAT_704_240
                : r.equals(Resolution.MPCEX_FORMAT_704_288) ? Resolution.NUM_MPCEX_FORMAT_704_288
                : r.equals(Resolution.MPCEX_FORMAT_640_368) ? Resolution.NUM_MPCEX_FORMAT_640_368
                : r.equals(Resolution.MPCEX_FORMAT_432_240) ? Resolution.NUM_MPCEX_FORMAT_432_240
                : r.equals(Resolution.MPCEX_FORMAT_480_320) ? Resolution.NUM_MPCEX_FORMAT_480_320
                : r.equals(Resolution.MPCEX_FORMAT_EXTENDED_RES) ? Resolution.NUM_MPCEX_FORMAT_EXTENDED_RES
                : r.equals(Resolution.HD_1920_1080) ? Resolution.NUM_HD_1920_1080
                : Resolution.NUM_UNKNOW;
    }

    /**
     * Returns the name set at construction or by setValue; this is null for objects built from
     * width and height alone.
     */
    public String getValue() {
        return value;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Sums width and height, which keeps hashCode consistent with equals because equal sizes give
     * equal sums. Different sizes can collide: 640x480 and 480x640 both give 1120.
     */
    @Override
    public int hashCode() {
        return this.width + this.height;
    }

    /**
     * Changes a field that equals and hashCode read, so an instance changed while held in a
     * hash-based collection may no longer be found there. On a shared constant, the change is seen
     * by every lookup that returns it.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Renames only: equality, hashing and id lookup are unaffected, and getObjectFromValue still
     * matches on the VALUE_ strings, not on this field.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Has the same effect on equality and hashing as setHeight, since equals and hashCode also
     * read width.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Prints the fully qualified class name and all three fields. MPCEX_FORMAT_VGA gives
     * api.types.Resolution[value=MPCEX_FORMAT_VGA,width=640,height=480], and an unnamed object
     * shows value=null.
     */
    @Override
    public String toString(){
        return Resolution.class.getName() + "[value=" + value + ",width=" + width + ",height=" + height + "]";
    }
}
