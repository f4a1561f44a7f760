/*
 * Holds integer resource identifiers as compile-time constants, with one nested class per resource
 * kind: menus, ids, booleans, drawables, strings, layouts, raw data, views and dimensions. Nothing
 * here is computed at run time, and no method reads or writes shared state. Callers refer to a
 * value by its qualified name, such as ResourceIds.MenuIds.ID_7F040015. Each kind's values share
 * their upper 16 bits, so constants from different nested classes never hold the same number.
 * Because every field is a static final int with a literal initializer, javac copies the number
 * into each class that uses it, so a changed value only takes effect in callers that are
 * recompiled.
 */
package com.app.res;

/**
 * Resource identifiers, grouped by resource type. Each constant is named after its own value.
 */
public final class ResourceIds
{

    /**
     * Menu identifiers, all of the form 0x7f04xxxx, so `id >>> 16` gives 0x7f04 for each of them.
     * The low halves run 0x0015 through 0x001a and then 0x001f through 0x0024, twelve constants in
     * all, with the four values between them absent.
     */
    public static final class MenuIds 
    {
        /**
         * In decimal this is 2130968597, since 0x7f000000 is 2130706432 and 0x040015 is 4 * 65536
         * + 21 = 262165. A log that prints these ids as decimal ints can be matched back to a
         * constant this way. `id & 0xffff` gives 0x0015 for it.
         */
        public static final int ID_7F040015 = 0x7f040015;
        public static final int ID_7F040016 = 0x7f040016;
        public static final int ID_7F040017 = 0x7f040017;
        public static final int ID_7F040018 = 0x7f040018;
        public static final int ID_7F040019 = 0x7f040019;
        public static final int ID_7F04001A = 0x7f04001a;
        /**
         * The run jumps from 0x7f04001a here to 0x7f04001f, so 0x7f04001b through 0x7f04001e have
         * no constant in this class. Adding one means adding a field whose name spells the same
         * digits as its value.
         */
        public static final int ID_7F04001F = 0x7f04001f;
        public static final int ID_7F040020 = 0x7f040020;
        public static final int ID_7F040021 = 0x7f040021;
        public static final int ID_7F040022 = 0x7f040022;
        public static final int ID_7F040023 = 0x7f040023;
        /**
         * Last and highest menu constant. All menu values stay below 0x80000000, so each is a
         * positive int and a signed comparison orders them the same way as an unsigned one.
         */
        public static final int ID_7F040024 = 0x7f040024;
    }


    /**
     * Identifiers of the form 0x7f08xxxx. Its thirteen constants cover the low halves 0x0000
     * through 0x000c, each value once, declared out of numeric order. Code that needs them sorted
     * must sort them itself, because declaration order carries no meaning.
     */
    public static final class IdIds 
    {
        /**
         * Declared before 0x7f080000 even though its value is larger. Field order has no effect on
         * the values, and reordering these lines changes nothing for callers.
         */
        public static final int ID_7F080001 = 0x7f080001;
        public static final int ID_7F080000 = 0x7f080000;
        public static final int ID_7F080004 = 0x7f080004;
        public static final int ID_7F08000B = 0x7f08000b;
        public static final int ID_7F08000C = 0x7f08000c;
        public static final int ID_7F080003 = 0x7f080003;
        public static final int ID_7F080002 = 0x7f080002;
        public static final int ID_7F080007 = 0x7f080007;
        public static final int ID_7F080008 = 0x7f080008;
        public static final int ID_7F080005 = 0x7f080005;
        public static final int ID_7F080006 = 0x7f080006;
        public static final int ID_7F08000A = 0x7f08000a;
        /**
         * Filling in 0x7f080009 here completes the span 0x0000 to 0x000c with no gaps, so a loop
         * from ID_7F080000 to ID_7F08000C in steps of one visits exactly the values named in this
         * class.
         */
        public static final int ID_7F080009 = 0x7f080009;
    }


    /**
     * Boolean resource identifiers of the form 0x7f0axxxx, three of them, with low halves 0x0000,
     * 0x0001 and 0x0002 in ascending order.
     */
    public static final class BoolIds 
    {
        /**
         * Lowest value of its class, with a low half of zero. The constant itself is still
         * nonzero, because its upper half is 0x7f0a, so a check such as `id != 0` holds for it as
         * it does for every other field declared here.
         */
        public static final int ID_7F0A0000 = 0x7f0a0000;
        public static final int ID_7F0A0001 = 0x7f0a0001;
        public static final int ID_7F0A0002 = 0x7f0a0002;
    }


    /**
     * Drawable identifiers of the form 0x7f02xxxx, 146 constants in two contiguous runs: 0x013b
     * through 0x0142, eight values, then 0x0169 through 0x01f2, which is 0x8a or 138 values. The
     * 38 values 0x0143 through 0x0168 between the runs have no constant.
     */
    public static final class DrawableIds 
    {
        /**
         * First of the short run. `id & 0xffff` gives 0x013b here, which is 315 in decimal, and
         * the run ends eight steps later at 0x0142.
         */
        public static final int ID_7F02013B = 0x7f02013b;
        public static final int ID_7F02013C = 0x7f02013c;
        public static final int ID_7F02013D = 0x7f02013d;
        public static final int ID_7F02013E = 0x7f02013e;
        public static final int ID_7F02013F = 0x7f02013f;
        public static final int ID_7F020140 = 0x7f020140;
        public static final int ID_7F020141 = 0x7f020141;
        /**
         * Last of the short run. The next declared drawable is 0x7f020169, 0x27 or 39 higher, so
         * code that steps by one from here reaches values that this class does not name.
         */
        public static final int ID_7F020142 = 0x7f020142;
        /**
         * Start of the long run, which ends at 0x7f0201f2 with no gaps. Its length follows from
         * 0x1f2 - 0x169 + 1 = 0x8a = 138, which matches the count of fields from here to the end
         * of the class.
         */
        public static final int ID_7F020169 = 0x7f020169;
        public static final int ID_7F02016A = 0x7f02016a;
        public static final int ID_7F02016B = 0x7f02016b;
        public static final int ID_7F02016C = 0x7f02016c;
        public static final int ID_7F02016D = 0x7f02016d;
        public static final int ID_7F02016E = 0x7f02016e;
        public static final int ID_7F02016F = 0x7f02016f;
        public static final int ID_7F020170 = 0x7f020170;
        public static final int ID_7F020171 = 0x7f020171;
        public static final int ID_7F020172 = 0x7f020172;
        public static final int ID_7F020173 = 0x7f020173;
        public static final int ID_7F020174 = 0x7f020174;
        public static final int ID_7F020175 = 0x7f020175;
        public static final int ID_7F020176 = 0x7f020176;
        public static final int ID_7F020177 = 0x7f020177;
        public static final int ID_7F020178 = 0x7f020178;
        public static final int ID_7F020179 = 0x7f020179;
        public static final int ID_7F02017A = 0x7f02017a;
        public static final int ID_7F02017B = 0x7f02017b;
        public static final int ID_7F02017C = 0x7f02017c;
        public static final int ID_7F02017D = 0x7f02017d;
        public static final int ID_7F02017E = 0x7f02017e;
        public static final int ID_7F02017F = 0x7f02017f;
        public static final int ID_7F020180 = 0x7f020180;
        public static final int ID_7F020181 = 0x7f020181;
        public static final int ID_7F020182 = 0x7f020182;
        public static final int ID_7F020183 = 0x7f020183;
        public static final int ID_7F020184 = 0x7f020184;
        public static final int ID_7F020185 = 0x7f020185;
        public static final int ID_7F020186 = 0x7f020186;
        public static final int ID_7F020187 = 0x7f020187;
        public static final int ID_7F020188 = 0x7f020188;
        public static final int ID_7F020189 = 0x7f020189;
        public static final int ID_7F02018A = 0x7f02018a;
        public static final int ID_7F02018B = 0x7f02018b;
        public static final int ID_7F02018C = 0x7f02018c;
        public static final int ID_7F02018D = 0x7f02018d;
        public static final int ID_7F02018E = 0x7f02018e;
        public static final int ID_7F02018F = 0x7f02018f;
        public static final int ID_7F020190 = 0x7f020190;
        public static final int ID_7F020191 = 0x7f020191;
        public static final int ID_7F020192 = 0x7f020192;
        public static final int ID_7F020193 = 0x7f020193;
        public static final int ID_7F020194 = 0x7f020194;
        public static final int ID_7F020195 = 0x7f020195;
        public static final int ID_7F020196 = 0x7f020196;
        public static final int ID_7F020197 = 0x7f020197;
        public static final int ID_7F020198 = 0x7f020198;
        public static final int ID_7F020199 = 0x7f020199;
        public static final int ID_7F02019A = 0x7f02019a;
        public static final int ID_7F02019B = 0x7f02019b;
        public static final int ID_7F02019C = 0x7f02019c;
        public static final int ID_7F02019D = 0x7f02019d;
        public static final int ID_7F02019E = 0x7f02019e;
        public static final int ID_7F02019F = 0x7f02019f;
        public static final int ID_7F0201A0 = 0x7f0201a0;
        public static final int ID_7F0201A1 = 0x7f0201a1;
        public static final int ID_7F0201A2 = 0x7f0201a2;
        public static final int ID_7F0201A3 = 0x7f0201a3;
        public static final int ID_7F0201A4 = 0x7f0201a4;
        public static final int ID_7F0201A5 = 0x7f0201a5;
        public static final int ID_7F0201A6 = 0x7f0201a6;
        public static final int ID_7F0201A7 = 0x7f0201a7;
        public static final int ID_7F0201A8 = 0x7f0201a8;
        public static final int ID_7F0201A9 = 0x7f0201a9;
        public static final int ID_7F0201AA = 0x7f0201aa;
        public static final int ID_7F0201AB = 0x7f0201ab;
        public static final int ID_7F0201AC = 0x7f0201ac;
        public static final int ID_7F0201AD = 0x7f0201ad;
        public static final int ID_7F0201AE = 0x7f0201ae;
        public static final int ID_7F0201AF = 0x7f0201af;
        public static final int ID_7F0201B0 = 0x7f0201b0;
        public static final int ID_7F0201B1 = 0x7f0201b1;
        public static final int ID_7F0201B2 = 0x7f0201b2;
        public static final int ID_7F0201B3 = 0x7f0201b3;
        public static final int ID_7F0201B4 = 0x7f0201b4;
        public static final int ID_7F0201B5 = 0x7f0201b5;
        public static final int ID_7F0201B6 = 0x7f0201b6;
        public static final int ID_7F0201B7 = 0x7f0201b7;
        public static final int ID_7F0201B8 = 0x7f0201b8;
        public static final int ID_7F0201B9 = 0x7f0201b9;
        public static final int ID_7F0201BA = 0x7f0201ba;
        public static final int ID_7F0201BB = 0x7f0201bb;
        public static final int ID_7F0201BC = 0x7f0201bc;
        public static final int ID_7F0201BD = 0x7f0201bd;
        public static final int ID_7F0201BE = 0x7f0201be;
        public static final int ID_7F0201BF = 0x7f0201bf;
        public static final int ID_7F0201C0 = 0x7f0201c0;
        public static final int ID_7F0201C1 = 0x7f0201c1;
        public static final int ID_7F0201C2 = 0x7f0201c2;
        public static final int ID_7F0201C3 = 0x7f0201c3;
        public static final int ID_7F0201C4 = 0x7f0201c4;
        public static final int ID_7F0201C5 = 0x7f0201c5;
        public static final int ID_7F0201C6 = 0x7f0201c6;
        public static final int ID_7F0201C7 = 0x7f0201c7;
        public static final int ID_7F0201C8 = 0x7f0201c8;
        public static final int ID_7F0201C9 = 0x7f0201c9;
        public static final int ID_7F0201CA = 0x7f0201ca;
        public static final int ID_7F0201CB = 0x7f0201cb;
        public static final int ID_7F0201CC = 0x7f0201cc;
        public static final int ID_7F0201CD = 0x7f0201cd;
        public static final int ID_7F0201CE = 0x7f0201ce;
        public static final int ID_7F0201CF = 0x7f0201cf;
        public static final int ID_7F0201D0 = 0x7f0201d0;
        public static final int ID_7F0201D1 = 0x7f0201d1;
        public static final int ID_7F0201D2 = 0x7f0201d2;
        public static final int ID_7F0201D3 = 0x7f0201d3;
        public static final int ID_7F0201D4 = 0x7f0201d4;
        public static final int ID_7F0201D5 = 0x7f0201d5;
        public static final int ID_7F0201D6 = 0x7f0201d6;
        public static final int ID_7F0201D7 = 0x7f0201d7;
        public static final int ID_7F0201D8 = 0x7f0201d8;
        public static final int ID_7F0201D9 = 0x7f0201d9;
        public static final int ID_7F0201DA = 0x7f0201da;
        public static final int ID_7F0201DB = 0x7f0201db;
        public static final int ID_7F0201DC = 0x7f0201dc;
        public static final int ID_7F0201DD = 0x7f0201dd;
        public static final int ID_7F0201DE = 0x7f0201de;
        public static final int ID_7F0201DF = 0x7f0201df;
        public static final int ID_7F0201E0 = 0x7f0201e0;
        public static final int ID_7F0201E1 = 0x7f0201e1;
        public static final int ID_7F0201E2 = 0x7f0201e2;
        public static final int ID_7F0201E3 = 0x7f0201e3;
        public static final int ID_7F0201E4 = 0x7f0201e4;
        public static final int ID_7F0201E5 = 0x7f0201e5;
        public static final int ID_7F0201E6 = 0x7f0201e6;
        public static final int ID_7F0201E7 = 0x7f0201e7;
        public static final int ID_7F0201E8 = 0x7f0201e8;
        public static final int ID_7F0201E9 = 0x7f0201e9;
        public static final int ID_7F0201EA = 0x7f0201ea;
        public static final int ID_7F0201EB = 0x7f0201eb;
        public static final int ID_7F0201EC = 0x7f0201ec;
        public static final int ID_7F0201ED = 0x7f0201ed;
        public static final int ID_7F0201EE = 0x7f0201ee;
        public static final int ID_7F0201EF = 0x7f0201ef;
        public static final int ID_7F0201F0 = 0x7f0201f0;
        public static final int ID_7F0201F1 = 0x7f0201f1;
        /**
         * Highest drawable constant. Unlike the string and view classes, this class lists its
         * values in ascending order, so the first field is the minimum and the last is the
         * maximum.
         */
        public static final int ID_7F0201F2 = 0x7f0201f2;
    }


    /**
     * String identifiers of the form 0x7f0bxxxx, 147 constants declared in no numeric order. Most
     * low halves fall between 0x028e and 0x032a, with 0x0041 and 0x0260 standing apart from that
     * range. Because the order is unsorted, finding whether a value is already declared needs a
     * search of the whole class, not a look at its neighbours.
     */
    public static final class StringIds 
    {
        /**
         * The first field is not the smallest. 0x7f0b0260 sits below every value in the main
         * range, which starts at 0x7f0b028e.
         */
        public static final int ID_7F0B0260 = 0x7f0b0260;
        /**
         * The order jumps about from here on: this value, 0x7f0b02ed, is followed by 0x7f0b0298
         * and then 0x7f0b029f. Adding a string can go at any place in the class without changing
         * any existing value.
         */
        public static final int ID_7F0B02ED = 0x7f0b02ed;
        public static final int ID_7F0B0298 = 0x7f0b0298;
        public static final int ID_7F0B029F = 0x7f0b029f;
        public static final int ID_7F0B0297 = 0x7f0b0297;
        public static final int ID_7F0B0296 = 0x7f0b0296;
        public static final int ID_7F0B02EC = 0x7f0b02ec;
        public static final int ID_7F0B02CC = 0x7f0b02cc;
        public static final int ID_7F0B0299 = 0x7f0b0299;
        public static final int ID_7F0B029A = 0x7f0b029a;
        public static final int ID_7F0B029B = 0x7f0b029b;
        public static final int ID_7F0B029C = 0x7f0b029c;
        public static final int ID_7F0B029D = 0x7f0b029d;
        public static final int ID_7F0B02F8 = 0x7f0b02f8;
        public static final int ID_7F0B028E = 0x7f0b028e;
        public static final int ID_7F0B028F = 0x7f0b028f;
        public static final int ID_7F0B0290 = 0x7f0b0290;
        public static final int ID_7F0B0310 = 0x7f0b0310;
        public static final int ID_7F0B0293 = 0x7f0b0293;
        public static final int ID_7F0B0294 = 0x7f0b0294;
        public static final int ID_7F0B02CB = 0x7f0b02cb;
        public static final int ID_7F0B02C9 = 0x7f0b02c9;
        public static final int ID_7F0B029E = 0x7f0b029e;
        public static final int ID_7F0B02CD = 0x7f0b02cd;
        /**
         * Lowest string value, with a low half of 0x0041, or 65 decimal. It is 0x24d, or 589,
         * below the next lowest declared value, 0x7f0b028e.
         */
        public static final int ID_7F0B0041 = 0x7f0b0041;
        public static final int ID_7F0B0295 = 0x7f0b0295;
        public static final int ID_7F0B02BA = 0x7f0b02ba;
        public static final int ID_7F0B02BB = 0x7f0b02bb;
        public static final int ID_7F0B02BF = 0x7f0b02bf;
        public static final int ID_7F0B02C7 = 0x7f0b02c7;
        public static final int ID_7F0B02C8 = 0x7f0b02c8;
        public static final int ID_7F0B02C2 = 0x7f0b02c2;
        public static final int ID_7F0B02C3 = 0x7f0b02c3;
        public static final int ID_7F0B02C5 = 0x7f0b02c5;
        public static final int ID_7F0B02C6 = 0x7f0b02c6;
        public static final int ID_7F0B02D0 = 0x7f0b02d0;
        public static final int ID_7F0B02D2 = 0x7f0b02d2;
        public static final int ID_7F0B02D1 = 0x7f0b02d1;
        public static final int ID_7F0B02AF = 0x7f0b02af;
        public static final int ID_7F0B02D9 = 0x7f0b02d9;
        public static final int ID_7F0B02D7 = 0x7f0b02d7;
        public static final int ID_7F0B02D8 = 0x7f0b02d8;
        public static final int ID_7F0B02D3 = 0x7f0b02d3;
        public static final int ID_7F0B02D6 = 0x7f0b02d6;
        public static final int ID_7F0B02D5 = 0x7f0b02d5;
        public static final int ID_7F0B02D4 = 0x7f0b02d4;
        public static final int ID_7F0B02DC = 0x7f0b02dc;
        public static final int ID_7F0B02B9 = 0x7f0b02b9;
        public static final int ID_7F0B02DA = 0x7f0b02da;
        public static final int ID_7F0B02DE = 0x7f0b02de;
        public static final int ID_7F0B02E0 = 0x7f0b02e0;
        public static final int ID_7F0B02DD = 0x7f0b02dd;
        public static final int ID_7F0B02DB = 0x7f0b02db;
        public static final int ID_7F0B02DF = 0x7f0b02df;
        public static final int ID_7F0B02EA = 0x7f0b02ea;
        public static final int ID_7F0B02EB = 0x7f0b02eb;
        public static final int ID_7F0B02E4 = 0x7f0b02e4;
        public static final int ID_7F0B02E9 = 0x7f0b02e9;
        public static final int ID_7F0B02E5 = 0x7f0b02e5;
        /**
         * Highest string value, 0x7f0b032a. With 0x7f0b0041 as the lowest, the span covers 0x2ea,
         * or 746, possible values, while only 147 are declared, so a range check between the two
         * ends does not show that a value is one of these fields.
         */
        public static final int ID_7F0B032A = 0x7f0b032a;
        public static final int ID_7F0B02F0 = 0x7f0b02f0;
        public static final int ID_7F0B02EF = 0x7f0b02ef;
        public static final int ID_7F0B02F5 = 0x7f0b02f5;
        public static final int ID_7F0B02F6 = 0x7f0b02f6;
        public static final int ID_7F0B0307 = 0x7f0b0307;
        public static final int ID_7F0B02F3 = 0x7f0b02f3;
        public static final int ID_7F0B02B1 = 0x7f0b02b1;
        public static final int ID_7F0B02B3 = 0x7f0b02b3;
        public static final int ID_7F0B02B2 = 0x7f0b02b2;
        public static final int ID_7F0B02B8 = 0x7f0b02b8;
        public static final int ID_7F0B031E = 0x7f0b031e;
        public static final int ID_7F0B0327 = 0x7f0b0327;
        public static final int ID_7F0B02E3 = 0x7f0b02e3;
        public static final int ID_7F0B02BC = 0x7f0b02bc;
        public static final int ID_7F0B02C0 = 0x7f0b02c0;
        public static final int ID_7F0B02BD = 0x7f0b02bd;
        public static final int ID_7F0B02BE = 0x7f0b02be;
        public static final int ID_7F0B02E8 = 0x7f0b02e8;
        public static final int ID_7F0B02CA = 0x7f0b02ca;
        public static final int ID_7F0B02AC = 0x7f0b02ac;
        public static final int ID_7F0B02AE = 0x7f0b02ae;
        public static final int ID_7F0B02AD = 0x7f0b02ad;
        public static final int ID_7F0B02AB = 0x7f0b02ab;
        public static final int ID_7F0B031C = 0x7f0b031c;
        public static final int ID_7F0B02FD = 0x7f0b02fd;
        public static final int ID_7F0B02FE = 0x7f0b02fe;
        public static final int ID_7F0B0323 = 0x7f0b0323;
        public static final int ID_7F0B0322 = 0x7f0b0322;
        public static final int ID_7F0B0320 = 0x7f0b0320;
        public static final int ID_7F0B0321 = 0x7f0b0321;
        public static final int ID_7F0B02E1 = 0x7f0b02e1;
        public static final int ID_7F0B02E2 = 0x7f0b02e2;
        public static final int ID_7F0B0328 = 0x7f0b0328;
        public static final int ID_7F0B02E7 = 0x7f0b02e7;
        public static final int ID_7F0B02B6 = 0x7f0b02b6;
        public static final int ID_7F0B02B7 = 0x7f0b02b7;
        public static final int ID_7F0B02FA = 0x7f0b02fa;
        public static final int ID_7F0B0300 = 0x7f0b0300;
        public static final int ID_7F0B0301 = 0x7f0b0301;
        public static final int ID_7F0B02FB = 0x7f0b02fb;
        public static final int ID_7F0B02FC = 0x7f0b02fc;
        public static final int ID_7F0B02F9 = 0x7f0b02f9;
        public static final int ID_7F0B0302 = 0x7f0b0302;
        public static final int ID_7F0B0303 = 0x7f0b0303;
        public static final int ID_7F0B030F = 0x7f0b030f;
        public static final int ID_7F0B02FF = 0x7f0b02ff;
        public static final int ID_7F0B02CE = 0x7f0b02ce;
        public static final int ID_7F0B02F2 = 0x7f0b02f2;
        public static final int ID_7F0B02F1 = 0x7f0b02f1;
        public static final int ID_7F0B0324 = 0x7f0b0324;
        public static final int ID_7F0B0309 = 0x7f0b0309;
        public static final int ID_7F0B0306 = 0x7f0b0306;
        public static final int ID_7F0B02C1 = 0x7f0b02c1;
        public static final int ID_7F0B0326 = 0x7f0b0326;
        public static final int ID_7F0B030D = 0x7f0b030d;
        public static final int ID_7F0B02B5 = 0x7f0b02b5;
        public static final int ID_7F0B0308 = 0x7f0b0308;
        public static final int ID_7F0B030A = 0x7f0b030a;
        public static final int ID_7F0B030C = 0x7f0b030c;
        public static final int ID_7F0B030B = 0x7f0b030b;
        public static final int ID_7F0B0304 = 0x7f0b0304;
        public static final int ID_7F0B0305 = 0x7f0b0305;
        public static final int ID_7F0B0325 = 0x7f0b0325;
        public static final int ID_7F0B030E = 0x7f0b030e;
        public static final int ID_7F0B0311 = 0x7f0b0311;
        public static final int ID_7F0B0312 = 0x7f0b0312;
        public static final int ID_7F0B0313 = 0x7f0b0313;
        public static final int ID_7F0B0314 = 0x7f0b0314;
        public static final int ID_7F0B02AA = 0x7f0b02aa;
        public static final int ID_7F0B02E6 = 0x7f0b02e6;
        public static final int ID_7F0B02B0 = 0x7f0b02b0;
        public static final int ID_7F0B02CF = 0x7f0b02cf;
        public static final int ID_7F0B02B4 = 0x7f0b02b4;
        public static final int ID_7F0B0315 = 0x7f0b0315;
        public static final int ID_7F0B0316 = 0x7f0b0316;
        public static final int ID_7F0B0317 = 0x7f0b0317;
        public static final int ID_7F0B031A = 0x7f0b031a;
        public static final int ID_7F0B031B = 0x7f0b031b;
        public static final int ID_7F0B0318 = 0x7f0b0318;
        public static final int ID_7F0B0319 = 0x7f0b0319;
        public static final int ID_7F0B031F = 0x7f0b031f;
        public static final int ID_7F0B02F4 = 0x7f0b02f4;
        public static final int ID_7F0B0329 = 0x7f0b0329;
        public static final int ID_7F0B031D = 0x7f0b031d;
        public static final int ID_7F0B02C4 = 0x7f0b02c4;
        public static final int ID_7F0B02EE = 0x7f0b02ee;
        /**
         * Last declared string constant, not the largest. Since the class compiles, no field name
         * repeats, and as each name spells its value, no string value repeats either.
         */
        public static final int ID_7F0B02F7 = 0x7f0b02f7;
    }


    /**
     * Layout identifiers of the form 0x7f03xxxx, 36 constants in ascending order. They start with
     * 0x00a4 and 0x00a5, skip the nine values 0x00a6 through 0x00ae, and then run without gaps
     * from 0x00af to 0x00d0.
     */
    public static final class LayoutIds 
    {
        /**
         * `id & 0xffff` is 0x00a4, 164 in decimal, for the lowest layout constant. Its neighbour
         * 0x7f0300a5 is the only other value before the gap.
         */
        public static final int ID_7F0300A4 = 0x7f0300a4;
        public static final int ID_7F0300A5 = 0x7f0300a5;
        /**
         * Start of the contiguous layout run. From 0x00af to 0x00d0 is 0xd0 - 0xaf + 1 = 0x22, or
         * 34 values, one field each.
         */
        public static final int ID_7F0300AF = 0x7f0300af;
        public static final int ID_7F0300B0 = 0x7f0300b0;
        public static final int ID_7F0300B1 = 0x7f0300b1;
        public static final int ID_7F0300B2 = 0x7f0300b2;
        public static final int ID_7F0300B3 = 0x7f0300b3;
        public static final int ID_7F0300B4 = 0x7f0300b4;
        public static final int ID_7F0300B5 = 0x7f0300b5;
        public static final int ID_7F0300B6 = 0x7f0300b6;
        public static final int ID_7F0300B7 = 0x7f0300b7;
        public static final int ID_7F0300B8 = 0x7f0300b8;
        public static final int ID_7F0300B9 = 0x7f0300b9;
        public static final int ID_7F0300BA = 0x7f0300ba;
        public static final int ID_7F0300BB = 0x7f0300bb;
        public static final int ID_7F0300BC = 0x7f0300bc;
        public static final int ID_7F0300BD = 0x7f0300bd;
        public static final int ID_7F0300BE = 0x7f0300be;
        public static final int ID_7F0300BF = 0x7f0300bf;
        public static final int ID_7F0300C0 = 0x7f0300c0;
        public static final int ID_7F0300C1 = 0x7f0300c1;
        public static final int ID_7F0300C2 = 0x7f0300c2;
        public static final int ID_7F0300C3 = 0x7f0300c3;
        public static final int ID_7F0300C4 = 0x7f0300c4;
        public static final int ID_7F0300C5 = 0x7f0300c5;
        public static final int ID_7F0300C6 = 0x7f0300c6;
        public static final int ID_7F0300C7 = 0x7f0300c7;
        public static final int ID_7F0300C8 = 0x7f0300c8;
        public static final int ID_7F0300C9 = 0x7f0300c9;
        public static final int ID_7F0300CA = 0x7f0300ca;
        public static final int ID_7F0300CB = 0x7f0300cb;
        public static final int ID_7F0300CC = 0x7f0300cc;
        public static final int ID_7F0300CD = 0x7f0300cd;
        public static final int ID_7F0300CE = 0x7f0300ce;
        public static final int ID_7F0300CF = 0x7f0300cf;
        /**
         * Highest layout value, the last field in the class, because the layouts are declared in
         * ascending order.
         */
        public static final int ID_7F0300D0 = 0x7f0300d0;
    }


    /**
     * Raw resource identifiers of the form 0x7f06xxxx. The class holds a single constant.
     */
    public static final class RawIds 
    {
        /**
         * The only raw constant, with a low half of 0x0007. A switch with case labels from several
         * of these classes still compiles without duplicate labels, because this upper half,
         * 0x7f06, is used by no other class here.
         */
        public static final int ID_7F060007 = 0x7f060007;
    }


    /**
     * View identifiers of the form 0x7f09xxxx, 117 constants declared out of order. The low halves
     * run from 0x0000 to 0x0074, a span that also holds 117 values, so as long as each name
     * matches its value, every number in that span is declared once.
     */
    public static final class ViewIds 
    {
        /**
         * The first field, 0x7f09000f, is neither the smallest nor the largest. The smallest,
         * 0x7f090000, follows on the next line, and the largest, 0x7f090074, is near the end of
         * the class.
         */
        public static final int ID_7F09000F = 0x7f09000f;
        /**
         * Lowest view value, with a zero low half. As with the other classes, the full int is
         * still nonzero because of its 0x7f09 upper half.
         */
        public static final int ID_7F090000 = 0x7f090000;
        public static final int ID_7F090012 = 0x7f090012;
        public static final int ID_7F090011 = 0x7f090011;
        /**
         * 0x7f090068 appears among values below 0x20, so neighbouring lines say nothing about the
         * values next to a given one. A search across the whole class is needed before adding a
         * value.
         */
        public static final int ID_7F090068 = 0x7f090068;
        public static final int ID_7F090006 = 0x7f090006;
        public static final int ID_7F090002 = 0x7f090002;
        public static final int ID_7F090005 = 0x7f090005;
        public static final int ID_7F090001 = 0x7f090001;
        public static final int ID_7F090003 = 0x7f090003;
        public static final int ID_7F090004 = 0x7f090004;
        public static final int ID_7F090007 = 0x7f090007;
        public static final int ID_7F090010 = 0x7f090010;
        public static final int ID_7F09000E = 0x7f09000e;
        public static final int ID_7F09000C = 0x7f09000c;
        public static final int ID_7F09000B = 0x7f09000b;
        public static final int ID_7F09000D = 0x7f09000d;
        public static final int ID_7F090015 = 0x7f090015;
        public static final int ID_7F090017 = 0x7f090017;
        public static final int ID_7F090016 = 0x7f090016;
        public static final int ID_7F090014 = 0x7f090014;
        public static final int ID_7F090013 = 0x7f090013;
        public static final int ID_7F090008 = 0x7f090008;
        public static final int ID_7F090009 = 0x7f090009;
        public static final int ID_7F09000A = 0x7f09000a;
        public static final int ID_7F09001A = 0x7f09001a;
        public static final int ID_7F090019 = 0x7f090019;
        public static final int ID_7F09001B = 0x7f09001b;
        public static final int ID_7F090018 = 0x7f090018;
        public static final int ID_7F09001E = 0x7f09001e;
        public static final int ID_7F09001D = 0x7f09001d;
        public static final int ID_7F09001F = 0x7f09001f;
        public static final int ID_7F09001C = 0x7f09001c;
        public static final int ID_7F090025 = 0x7f090025;
        public static final int ID_7F090024 = 0x7f090024;
        public static final int ID_7F090026 = 0x7f090026;
        public static final int ID_7F090023 = 0x7f090023;
        public static final int ID_7F090029 = 0x7f090029;
        public static final int ID_7F090028 = 0x7f090028;
        public static final int ID_7F090027 = 0x7f090027;
        public static final int ID_7F09002C = 0x7f09002c;
        public static final int ID_7F09002B = 0x7f09002b;
        public static final int ID_7F09002A = 0x7f09002a;
        public static final int ID_7F09002D = 0x7f09002d;
        public static final int ID_7F09002F = 0x7f09002f;
        public static final int ID_7F09002E = 0x7f09002e;
        public static final int ID_7F090030 = 0x7f090030;
        /**
         * From here, values in the 0x0069 to 0x006c group sit beside ones in the 0x0030 to 0x0061
         * range. Only the numbers matter to callers, never where a field appears.
         */
        public static final int ID_7F09006B = 0x7f09006b;
        public static final int ID_7F09006A = 0x7f09006a;
        public static final int ID_7F09006C = 0x7f09006c;
        public static final int ID_7F090069 = 0x7f090069;
        public static final int ID_7F090061 = 0x7f090061;
        public static final int ID_7F090034 = 0x7f090034;
        public static final int ID_7F090064 = 0x7f090064;
        public static final int ID_7F090032 = 0x7f090032;
        public static final int ID_7F090033 = 0x7f090033;
        public static final int ID_7F090063 = 0x7f090063;
        public static final int ID_7F090036 = 0x7f090036;
        public static final int ID_7F090066 = 0x7f090066;
        public static final int ID_7F090022 = 0x7f090022;
        public static final int ID_7F090041 = 0x7f090041;
        public static final int ID_7F090040 = 0x7f090040;
        public static final int ID_7F09003C = 0x7f09003c;
        public static final int ID_7F09003B = 0x7f09003b;
        public static final int ID_7F09003A = 0x7f09003a;
        public static final int ID_7F090035 = 0x7f090035;
        public static final int ID_7F090031 = 0x7f090031;
        public static final int ID_7F090037 = 0x7f090037;
        public static final int ID_7F090065 = 0x7f090065;
        public static final int ID_7F090067 = 0x7f090067;
        public static final int ID_7F09003F = 0x7f09003f;
        public static final int ID_7F090060 = 0x7f090060;
        public static final int ID_7F090043 = 0x7f090043;
        public static final int ID_7F090042 = 0x7f090042;
        public static final int ID_7F090047 = 0x7f090047;
        public static final int ID_7F09005D = 0x7f09005d;
        public static final int ID_7F090048 = 0x7f090048;
        public static final int ID_7F090021 = 0x7f090021;
        public static final int ID_7F090020 = 0x7f090020;
        public static final int ID_7F090057 = 0x7f090057;
        public static final int ID_7F090046 = 0x7f090046;
        public static final int ID_7F09005A = 0x7f09005a;
        public static final int ID_7F09005B = 0x7f09005b;
        public static final int ID_7F09005C = 0x7f09005c;
        public static final int ID_7F090059 = 0x7f090059;
        public static final int ID_7F090058 = 0x7f090058;
        public static final int ID_7F09004A = 0x7f09004a;
        public static final int ID_7F09004D = 0x7f09004d;
        public static final int ID_7F09004B = 0x7f09004b;
        public static final int ID_7F09004C = 0x7f09004c;
        public static final int ID_7F090045 = 0x7f090045;
        public static final int ID_7F090044 = 0x7f090044;
        public static final int ID_7F090049 = 0x7f090049;
        public static final int ID_7F09004E = 0x7f09004e;
        public static final int ID_7F090056 = 0x7f090056;
        public static final int ID_7F090053 = 0x7f090053;
        public static final int ID_7F090054 = 0x7f090054;
        public static final int ID_7F090055 = 0x7f090055;
        public static final int ID_7F090062 = 0x7f090062;
        public static final int ID_7F09004F = 0x7f09004f;
        public static final int ID_7F090050 = 0x7f090050;
        public static final int ID_7F090051 = 0x7f090051;
        public static final int ID_7F090052 = 0x7f090052;
        public static final int ID_7F09005F = 0x7f09005f;
        public static final int ID_7F09005E = 0x7f09005e;
        public static final int ID_7F090038 = 0x7f090038;
        public static final int ID_7F090039 = 0x7f090039;
        public static final int ID_7F09003D = 0x7f09003d;
        public static final int ID_7F09003E = 0x7f09003e;
        public static final int ID_7F09006F = 0x7f09006f;
        public static final int ID_7F09006E = 0x7f09006e;
        public static final int ID_7F090070 = 0x7f090070;
        public static final int ID_7F09006D = 0x7f09006d;
        public static final int ID_7F090073 = 0x7f090073;
        public static final int ID_7F090072 = 0x7f090072;
        /**
         * Highest view value, 0x7f090074, which is 2131296372 in decimal: 0x7f090000 is
         * 2131296256, and adding 0x74, which is 116, gives the result.
         */
        public static final int ID_7F090074 = 0x7f090074;
        /**
         * Last declared view constant, with a low half of 0x0071. It is not the highest, which is
         * the line above.
         */
        public static final int ID_7F090071 = 0x7f090071;
    }


    /**
     * Dimension identifiers of the form 0x7f07xxxx, 19 constants declared out of order. The low
     * halves span 0x0000 through 0x0012, which is 0x12 + 1 = 19 values, the same as the number of
     * fields.
     */
    public static final class DimenIds 
    {
        /**
         * First declared but not smallest. The smallest, 0x7f070000, is declared a few lines
         * below.
         */
        public static final int ID_7F070004 = 0x7f070004;
        public static final int ID_7F070005 = 0x7f070005;
        public static final int ID_7F07000F = 0x7f07000f;
        public static final int ID_7F07000E = 0x7f07000e;
        public static final int ID_7F070001 = 0x7f070001;
        public static final int ID_7F070003 = 0x7f070003;
        /**
         * Lowest dimension value. `id >>> 16` gives 0x7f07 for it, as for every field in this
         * class.
         */
        public static final int ID_7F070000 = 0x7f070000;
        public static final int ID_7F070002 = 0x7f070002;
        public static final int ID_7F070007 = 0x7f070007;
        public static final int ID_7F070008 = 0x7f070008;
        public static final int ID_7F070006 = 0x7f070006;
        public static final int ID_7F07000C = 0x7f07000c;
        public static final int ID_7F07000B = 0x7f07000b;
        /**
         * Highest dimension value, 0x7f070012, or 18 in its low half. Along with 0x7f070011 and
         * 0x7f070000, it shows that the gap from 0x000f up to here has no missing values.
         */
        public static final int ID_7F070010 = 0x7f070010;
        public static final int ID_7F070012 = 0x7f070012;
        public static final int ID_7F070011 = 0x7f070011;
        public static final int ID_7F07000A = 0x7f07000a;
        public static final int ID_7F070009 = 0x7f070009;
        /**
         * Last declared dimension constant. With a low half of 0x000d, it fills the gap left by
         * the fields above.
         */
        public static final int ID_7F07000D = 0x7f07000d;
    }

}
