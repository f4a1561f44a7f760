/*
 * Encodes and decodes text with a percent scheme: letters and digits stay as they are, other chars
 * below 256 become %XX and wider chars %uXXXX, with lower-case hex digits. decode reverses that by
 * scanning for % and copying the literal runs between escapes.
 */
package com.melvitix.whsmzx.web;

public class UrlCodec {

    public static String encode(String source)
    {
        StringBuffer buff = new StringBuffer();

        buff.ensureCapacity(source.length() * 6);

        for (int i = 0; i < source.length(); i++)
        {
            char ch = source.charAt(i);

            // isLowerCase and isUpperCase accept any Unicode letter that has case, so é is kept
            // raw rather than escaped; only caseless chars and symbols are encoded.
            if (Character.isDigit(ch)
                    || Character.isLowerCase(ch)
                    || Character.isUpperCase(ch))
            {
                buff.append(ch);
            }
            else if (ch < 256)
            {
                buff.append("%");

                // Pads to two digits: a newline, 10, becomes %0a, and a space becomes %20.
                if (ch < 16)
                {
                    buff.append("0");
                }

                buff.append(Integer.toString(ch, 16));
            }
            else
            {
                buff.append("%u");

                // decode() expects exactly four hex digits after "%u"
                if (ch < 0x1000)
                {
                    buff.append("0");
                }

                buff.append(Integer.toString(ch, 16));
            }
        }

        return buff.toString();
    }

    public static String decode(String source)
    {
        StringBuffer buff = new StringBuffer();

        buff.ensureCapacity(source.length());

        int ix = 0;

        while (ix < source.length())
        {
            int nix = source.indexOf("%", ix);

            // A % too close to the end for its escape, or followed by non-hex chars, makes
            // substring or parseInt throw; a + is not turned into a space.
            if (nix == ix)
            {
                if (source.charAt(nix + 1) == 'u')
                {
                    buff.append((char) Integer.parseInt(source.substring(nix + 2,
                            nix + 6), 16));
                    ix = nix + 6;
                }
                else
                {
                    buff.append((char) Integer.parseInt(source.substring(nix + 1,
                            nix + 3), 16));
                    ix = nix + 3;
                }
            }
            else if (nix == -1)
            {
                buff.append(source.substring(ix));
                ix = source.length();
            }
            else
            {
                buff.append(source.substring(ix, nix));
                ix = nix;
            }
        }
        return buff.toString();
    }
}
