/*
 * Holds the integer resource identifiers the app refers to, in one holder class per resource kind.
 * Styleable pairs arrays of attribute identifiers with constants that give each entry's position.
 * Array constants are named after the hex of their first one or two entries, and several array
 * entries equal Attr constants, which ties Styleable to Attr. Some constants are assigned in
 * static blocks instead of at declaration, which changes how Java treats them.
 */
package resources;

/**
 * Resource identifiers of the app, named after their hexadecimal values.
 */
public final class AppResources {
    /**
     * Class containing attribute IDs
     */
    public static final class Attr {
        /**
         * The name is the value in hex: 0x7f03002b is 2130706432 + 196608 + 43 = 2130903083.
         */
        public static final int attr_7f03002b = 2130903083;

        /**
         * Its value, 2130903416, is the sixth entry of Styleable.attrs_01010532.
         */
        public static final int attr_7f030178 = 2130903416;

        /**
         * This constant and the next five, 0x7f03017a through 0x7f03017f, equal the first six
         * entries of Styleable.attrs_7f03017a in the same order.
         */
        public static final int attr_7f03017a = 2130903418;

        public static final int attr_7f03017b = 2130903419;

        public static final int attr_7f03017c = 2130903420;

        public static final int attr_7f03017d = 2130903421;

        public static final int attr_7f03017e = 2130903422;

        public static final int attr_7f03017f = 2130903423;

        /**
         * This constant and the next two, 2130903425 to 2130903427, are entries seven to nine of
         * Styleable.attrs_01010532.
         */
        public static final int attr_7f030181 = 2130903425;

        public static final int attr_7f030182 = 2130903426;

        public static final int attr_7f030183 = 2130903427;

        /**
         * Last entry of Styleable.attrs_01010532; its low part, 0x3bc, lies well past the 0x178 to
         * 0x183 of the other Attr values that array holds.
         */
        public static final int attr_7f0303bc = 2130903996;

        /**
         * The only constructor is private, so no code outside AppResources can create an Attr.
         */
        private Attr() { }
    }

    /**
     * Boolean resource IDs
     */
    public static final class Bool {
        /**
         * Every Bool value shares the upper half 0x7f05, and only the low half tells the four
         * apart; for example, 0x0191 gives 2131034112 + 401 = 2131034513.
         */
        public static final int bool_7f050191 = 2131034513;

        public static final int bool_7f050192 = 2131034514;

        public static final int bool_7f05019e = 2131034526;

        public static final int bool_7f0501a0 = 2131034528;

        private Bool() { }
    }

    /**
     * Color resource IDs
     */
    public static final class Color {
        /**
         * The Color constants form two unbroken runs: 0x79 to 0x7f, seven values ending at
         * 2131099775, and 0x1fb to 0x209, fifteen values.
         */
        public static final int color_7f060079 = 2131099769;

        public static final int color_7f06007a = 2131099770;

        public static final int color_7f06007b = 2131099771;

        public static final int color_7f06007c = 2131099772;

        public static final int color_7f06007d = 2131099773;

        public static final int color_7f06007e = 2131099774;

        public static final int color_7f06007f = 2131099775;

        public static final int color_7f0601fb = 2131100155;

        public static final int color_7f0601fc = 2131100156;

        public static final int color_7f0601fd = 2131100157;

        public static final int color_7f0601fe = 2131100158;

        public static final int color_7f0601ff = 2131100159;

        /**
         * Though the name jumps from ff to 200, the value follows color_7f0601ff by exactly one:
         * 2131100159, then 2131100160.
         */
        public static final int color_7f060200 = 2131100160;

        public static final int color_7f060201 = 2131100161;

        public static final int color_7f060202 = 2131100162;

        public static final int color_7f060203 = 2131100163;

        public static final int color_7f060204 = 2131100164;

        public static final int color_7f060205 = 2131100165;

        public static final int color_7f060206 = 2131100166;

        public static final int color_7f060207 = 2131100167;

        public static final int color_7f060208 = 2131100168;

        public static final int color_7f060209 = 2131100169;

        private Color() { }
    }

    /**
     * Dimension resource IDs
     */
    public static final class Dimen {
        /**
         * A blank final assigned in the static block below, so unlike its neighbours it is not a
         * compile-time constant: it cannot be a switch case label, and other classes read it at
         * run time instead of copying the number into their own code.
         */
        public static final int dimen_7f070065;

        /**
         * From here to dimen_7f07014d the values run unbroken, twelve of them from 2131165506 to
         * 2131165517.
         */
        public static final int dimen_7f070142 = 2131165506;

        public static final int dimen_7f070143 = 2131165507;

        public static final int dimen_7f070144 = 2131165508;

        public static final int dimen_7f070145 = 2131165509;

        public static final int dimen_7f070146 = 2131165510;

        public static final int dimen_7f070147 = 2131165511;

        public static final int dimen_7f070148 = 2131165512;

        public static final int dimen_7f070149 = 2131165513;

        public static final int dimen_7f07014a = 2131165514;

        public static final int dimen_7f07014b = 2131165515;

        public static final int dimen_7f07014c = 2131165516;

        public static final int dimen_7f07014d = 2131165517;

        static {
            // Runs once when Dimen is first initialized; Java requires this single assignment
            // because the field is final and was declared without a value.
            dimen_7f070065 = 2131165285;
        }

        private Dimen() { }
    }

    /**
     * View identifiers
     */
    public static final class Id {
        /**
         * Declaration order here does not follow value order and has no effect; each name fixes
         * only its own value.
         */
        public static final int id_7f080029 = 2131230761;

        public static final int id_7f08002a = 2131230762;

        public static final int id_7f08002b = 2131230763;

        public static final int id_7f08002c = 2131230764;

        public static final int id_7f08002d = 2131230765;

        public static final int id_7f08002e = 2131230766;

        public static final int id_7f08002f = 2131230767;

        public static final int id_7f080038 = 2131230776;

        public static final int id_7f08003a = 2131230778;

        public static final int id_7f08003b = 2131230779;

        public static final int id_7f080042 = 2131230786;

        public static final int id_7f080043 = 2131230787;

        public static final int id_7f080065 = 2131230821;

        public static final int id_7f08007a = 2131230842;

        public static final int id_7f080096 = 2131230870;

        public static final int id_7f0800ce = 2131230926;

        public static final int id_7f0800fd = 2131230973;

        public static final int id_7f08019f = 2131231135;

        public static final int id_7f0801a0 = 2131231136;

        public static final int id_7f0801a8 = 2131231144;

        public static final int id_7f0801ba = 2131231162;

        public static final int id_7f0801c5 = 2131231173;

        public static final int id_7f0801c6 = 2131231174;

        public static final int id_7f080224 = 2131231268;

        public static final int id_7f080225 = 2131231269;

        public static final int id_7f080226 = 2131231270;

        /**
         * With the names around it, id_7f08000f to id_7f08002f cover every value from 2131230735
         * to 2131230767, thirty-three in all, declared out of order among the higher ids.
         */
        public static final int id_7f08000f = 2131230735;

        public static final int id_7f080227 = 2131231271;

        public static final int id_7f080010 = 2131230736;

        public static final int id_7f08026d = 2131231341;

        public static final int id_7f080011 = 2131230737;

        public static final int id_7f08026e = 2131231342;

        public static final int id_7f080012 = 2131230738;

        public static final int id_7f0802c4 = 2131231428;

        public static final int id_7f080013 = 2131230739;

        public static final int id_7f0802c5 = 2131231429;

        public static final int id_7f080014 = 2131230740;

        public static final int id_7f0802c6 = 2131231430;

        public static final int id_7f080015 = 2131230741;

        public static final int id_7f0802c7 = 2131231431;

        public static final int id_7f080016 = 2131230742;

        public static final int id_7f0802cb = 2131231435;

        public static final int id_7f080017 = 2131230743;

        public static final int id_7f0802cd = 2131231437;

        public static final int id_7f080018 = 2131230744;

        public static final int id_7f0802ce = 2131231438;

        public static final int id_7f080019 = 2131230745;

        public static final int id_7f0802cf = 2131231439;

        public static final int id_7f08001a = 2131230746;

        public static final int id_7f0802d5 = 2131231445;

        public static final int id_7f08001b = 2131230747;

        public static final int id_7f0802d6 = 2131231446;

        public static final int id_7f08001c = 2131230748;

        public static final int id_7f0802e7 = 2131231463;

        public static final int id_7f08001d = 2131230749;

        public static final int id_7f0802e8 = 2131231464;

        public static final int id_7f08001e = 2131230750;

        public static final int id_7f08001f = 2131230751;

        public static final int id_7f080020 = 2131230752;

        public static final int id_7f080021 = 2131230753;

        public static final int id_7f080022 = 2131230754;

        public static final int id_7f080023 = 2131230755;

        public static final int id_7f080024 = 2131230756;

        public static final int id_7f080025 = 2131230757;

        public static final int id_7f080026 = 2131230758;

        public static final int id_7f080027 = 2131230759;

        public static final int id_7f080028 = 2131230760;

        private Id() { }
    }

    /**
     * Integer resource IDs
     */
    public static final class Integer {
        /**
         * Within AppResources the simple name Integer means this class, so code added here must
         * write java.lang.Integer to reach the boxed type.
         */
        public static final int integer_7f09002e = 2131296302;

        private Integer() { }
    }

    /**
     * Layout resource IDs
     */
    public static final class Layout {
        /**
         * Seven layout identifiers, each found by adding its low half to 2131427328; for example,
         * 0x23 gives 2131427363 and 0xd4 gives 2131427540.
         */
        public static final int layout_7f0b0023 = 2131427363;

        public static final int layout_7f0b00c6 = 2131427526;

        public static final int layout_7f0b00c7 = 2131427527;

        public static final int layout_7f0b00ce = 2131427534;

        public static final int layout_7f0b00cf = 2131427535;

        public static final int layout_7f0b00d3 = 2131427539;

        public static final int layout_7f0b00d4 = 2131427540;

        private Layout() { }
    }

    /**
     * Mipmap resource IDs
     */
    public static final class Mipmap {
        /**
         * Single mipmap identifier: 0x7f10017d, that is 2131755008 + 381 = 2131755389.
         */
        public static final int mipmap_7f10017d = 2131755389;

        private Mipmap() { }
    }

    /**
     * String resource IDs
     */
    public static final class Strings {
        /**
         * Values follow the names: the base 0x7f110000 is 2131820544, and adding 0x199, which is
         * 409, gives 2131820953.
         */
        public static final int string_7f110199 = 2131820953;

        public static final int string_7f11019a = 2131820954;

        public static final int string_7f11019c = 2131820956;

        public static final int string_7f11019f = 2131820959;

        public static final int string_7f1101a1 = 2131820961;

        public static final int string_7f11028a = 2131821194;

        public static final int string_7f11028b = 2131821195;

        private Strings() { }
    }

    /**
     * Attribute arrays and the indices of their entries.
     */
    public static final class Styleable {

        /**
         * A blank final assigned in the static block below; like every indexN in this class, its
         * value is N, the position of that entry in the array with the same prefix.
         */
        public static final int attrs_0101011c_index0;

        public static final int attrs_0101011c_index1;

        public static final int attrs_0101011c_index2;

        public static final int attrs_0101011c_index3;

        public static final int attrs_0101011c_index4;

        public static final int attrs_0101011c_index5;

        public static final int attrs_010100d0_index0;

        public static final int attrs_010100d0_index1;

        public static final int attrs_01010199_01010449_index0;

        public static final int attrs_01010199_01010449_index1;

        public static final int attrs_01010199_01010449_index2;

        public static final int attrs_01010199_01010449_index3;

        /**
         * Assigned at declaration, so unlike the static-block indices these are compile-time
         * constants that other classes copy and that switch statements may use as case labels.
         */
        public static final int attrs_010101a5_0101031f_index0 = 0;

        public static final int attrs_010101a5_0101031f_index1 = 1;

        public static final int attrs_010101a5_0101031f_index2 = 2;

        /**
         * Seven index constants, 0 to 6, one for each entry of attrs_7f03017a.
         */
        public static final int attrs_7f03017a_index0 = 0;

        public static final int attrs_7f03017a_index1 = 1;

        public static final int attrs_7f03017a_index2 = 2;

        public static final int attrs_7f03017a_index3 = 3;

        public static final int attrs_7f03017a_index4 = 4;

        public static final int attrs_7f03017a_index5 = 5;

        public static final int attrs_7f03017a_index6 = 6;

        /**
         * Indices 0 to 9 cover all ten entries of attrs_01010532, so index5 through index9 reach
         * the five entries that equal Attr constants.
         */
        public static final int attrs_01010532_index0 = 0;

        public static final int attrs_01010532_index1 = 1;

        public static final int attrs_01010532_index2 = 2;

        public static final int attrs_01010532_index3 = 3;

        public static final int attrs_01010532_index4 = 4;

        public static final int attrs_01010532_index5 = 5;

        public static final int attrs_01010532_index6 = 6;

        public static final int attrs_01010532_index7 = 7;

        public static final int attrs_01010532_index8 = 8;

        public static final int attrs_01010532_index9 = 9;

        /**
         * Twelve indices for the twelve entries of attrs_0101019d.
         */
        public static final int attrs_0101019d_index0 = 0;

        public static final int attrs_0101019d_index1 = 1;

        public static final int attrs_0101019d_index2 = 2;

        public static final int attrs_0101019d_index3 = 3;

        public static final int attrs_0101019d_index4 = 4;

        public static final int attrs_0101019d_index5 = 5;

        public static final int attrs_0101019d_index6 = 6;

        public static final int attrs_0101019d_index7 = 7;

        public static final int attrs_0101019d_index8 = 8;

        public static final int attrs_0101019d_index9 = 9;

        public static final int attrs_0101019d_index10 = 10;

        public static final int attrs_0101019d_index11 = 11;

        /**
         * attrs_010101a5_01010514 shares its first entry, 16843173, with attrs_010101a5_0101031f,
         * so index0 selects the same identifier in both arrays.
         */
        public static final int attrs_010101a5_01010514_index0 = 0;

        public static final int attrs_010101a5_01010514_index1 = 1;

        /**
         * Same values as the attrs_0101011c indices, because attrs_0101011c_duplicate holds the
         * same six entries in the same order.
         */
        public static final int attrs_0101011c_duplicate_index0;

        public static final int attrs_0101011c_duplicate_index1;

        public static final int attrs_0101011c_duplicate_index2;

        public static final int attrs_0101011c_duplicate_index3;

        public static final int attrs_0101011c_duplicate_index4;

        public static final int attrs_0101011c_duplicate_index5;

        public static final int attrs_01010199_index0;

        /**
         * Each array lists its entries in ascending numeric order, and the index constants are
         * positions within it, so inserting an entry anywhere but the end shifts every later
         * index.
         */
        public static final int[] attrs_0101011c = new int[] {
                16843036,
                16843156,
                16843157,
                16843158,
                16843532,
                16843533
        };

        /**
         * Two entries; the second, 16843161, is also the first entry of attrs_01010199_01010449
         * and the only entry of attrs_01010199.
         */
        public static final int[] attrs_010100d0 = new int[] {
                16842960,
                16843161
        };

        public static final int[] attrs_01010199_01010449 = new int[] {
                16843161,
                16843849,
                16843850,
                16843851
        };

        /**
         * The third entry, 2130903083, is Attr.attr_7f03002b; the array is named after its first
         * two entries only.
         */
        public static final int[] attrs_010101a5_0101031f = new int[] {
                16843173,
                16843551,
                2130903083
        };

        /**
         * The first six entries are Attr.attr_7f03017a to Attr.attr_7f03017f; the seventh,
         * 2130903424, follows them by one.
         */
        public static final int[] attrs_7f03017a = new int[] {
                2130903418,
                2130903419,
                2130903420,
                2130903421,
                2130903422,
                2130903423,
                2130903424
        };

        /**
         * Five entries below 2130706432 come first, then five that equal attr_7f030178,
         * attr_7f030181, attr_7f030182, attr_7f030183 and attr_7f0303bc, keeping ascending order.
         */
        public static final int[] attrs_01010532 = new int[] {
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130903416,
                2130903425,
                2130903426,
                2130903427,
                2130903996
        };

        /**
         * The largest array, with twelve entries, none of which equals a constant declared in
         * Attr.
         */
        public static final int[] attrs_0101019d = new int[] {
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051
        };

        public static final int[] attrs_010101a5_01010514 = new int[] {
                16843173,
                16844052
        };

        /**
         * A separate array object holding the same six entries as attrs_0101011c; changing an
         * element of one does not change the other.
         */
        public static final int[] attrs_0101011c_duplicate = new int[] {
                16843036,
                16843156,
                16843157,
                16843158,
                16843532,
                16843533
        };

        public static final int[] attrs_01010199 = new int[] {
                16843161
        };

        static {
            // Each blank final above gets its only value here; the interleaved order has no
            // effect, since every right side is a literal.
            attrs_0101011c_index0 = 0;
            attrs_0101011c_index1 = 1;
            attrs_0101011c_index2 = 2;
            attrs_0101011c_duplicate_index0 = 0;
            attrs_0101011c_index3 = 3;
            attrs_0101011c_duplicate_index1 = 1;
            attrs_0101011c_index4 = 4;
            attrs_0101011c_duplicate_index2 = 2;
            attrs_0101011c_index5 = 5;
            attrs_0101011c_duplicate_index3 = 3;
            attrs_0101011c_duplicate_index4 = 4;
            attrs_010100d0_index0 = 0;
            attrs_0101011c_duplicate_index5 = 5;
            attrs_010100d0_index1 = 1;
            attrs_01010199_index0 = 0;
            attrs_01010199_01010449_index0 = 0;
            attrs_01010199_01010449_index1 = 1;
            attrs_01010199_01010449_index2 = 2;
            attrs_01010199_01010449_index3 = 3;
        }

        private Styleable() { }
    }

    /**
     * AppResources itself cannot be created from outside, and every member it declares is static.
     */
    private AppResources() { }
}
