/*
 * Decodes one card transaction from a hex string into its code, amount, direction, card number and
 * time, and formats it for display. The constructor does all the parsing; the getters only return
 * the stored fields. toString and formatLabel need direction and amountFen to be set, and toString
 * also needs date.
 */
package com.melvitix.whsmzx.wht;

import java.util.Date;

import com.melvitix.whsmzx.nfc.CardUtil;

public class CardTransaction
{
  /**
   * Held in fen. Display divides by 100 first, so 1250 is passed to formatAmount as 12.5.
   */
  private Integer amountFen;
  private Integer code;
  private String cardNo;
  private Date date;
  private Integer direction;
  private String rawData;

  public CardTransaction(String hex)
  {
    this.rawData = hex;
    byte[] bytes = CardUtil.hexToBytes(hex);
    // Any failure is only printed. Fields set before the failure keep their values, and later ones
    // stay null.
    try
    {
      // Fields are read from fixed offsets of the record bytes
      this.rawData = CardUtil.bytesToHex(bytes);
      // Offsets: bytes 0-1 hold the code, byte 9 the direction, bytes 5-8 the amount, bytes 10-15
      // the card number as hex, and bytes 16-22 the time.
      this.code = CardUtil.bytesToIntRange(bytes, 0, 2);
      this.direction = CardUtil.bytesToIntRange(bytes, 9, 1);
      this.amountFen = CardUtil.bytesToIntRange(bytes, 5, 4);
      this.cardNo = CardUtil.bytesToHexRange(bytes, 10, 6);
      // The seven time bytes are turned into hex text and then parsed with recordTimeFormat.
      this.date = CardUtil.recordTimeFormat.parse(CardUtil.bytesToHexRange(bytes, 16, 7));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public Integer getAmount()
  {
    return this.amountFen;
  }

  public String getCardNo()
  {
    return this.cardNo;
  }

  public Integer getCode()
  {
    return this.code;
  }

  public Date getDate()
  {
    return this.date;
  }

  public Integer getDirection()
  {
    return this.direction;
  }

  public String getRawData()
  {
    return this.rawData;
  }

  @Override
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    // direction 2 is a recharge, anything else a payment
    buffer.append(this.direction.intValue() == 2 ? "+" : "-")
        .append(CardUtil.formatAmount(this.amountFen.intValue() / 100.0F) + " 元")
        .append(" ")
        .append(CardUtil.dateTimeFormat.format(this.date));
    return buffer.toString();
  }

  public String formatLabel()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append(this.direction.intValue() == 2 ? "充值 " : "消费")
        .append(this.direction.intValue() == 2 ? "+" : "-")
        .append(CardUtil.formatAmount(this.amountFen.intValue() / 100.0F) + " 元");
    return buffer.toString();
  }
}
