/*
 * Holds one recharge record parsed from a comma-separated line. It can also be a group whose
 * children are parsed from several lines, in which case its own fields stay null.
 */
package com.melvitix.whsmzx.wht;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecord
{
  /**
   * Starts empty, so a record built from a single line has no children.
   */
  private List<RechargeRecord> children = new ArrayList<>();
  private String amount;
  private String cardNo;
  private String orderNo;
  private String recordId;
  private String status;

  // Parses a comma separated line: id, order no, card no, amount, status
  public RechargeRecord(String line)
  {
    try
    {
      // For example, "7,A1,C9,100,2" gives recordId "7", orderNo "A1", cardNo "C9", amount "100"
      // and status "2".
      String[] parts = line.split(",");
      this.recordId = parts[0];
      this.orderNo = parts[1];
      this.cardNo = parts[2];
      this.amount = parts[3];
      this.status = parts[4];
    }
    catch (Exception e)
    {
      // A line with fewer than five parts throws an exception that is caught here, leaving later
      // fields null. split also drops trailing empty parts, so "7,A1,C9,100," yields four parts
      // and status stays null.
      e.printStackTrace();
    }
  }

  public RechargeRecord(String[] lines)
  {
    try
    {
      // Each child catches its own parse errors, so only a null array or null line reaches the
      // outer catch. Children added before that point stay in the list.
      for (String line : lines)
      {
        this.children.add(new RechargeRecord(line));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public String getAmount()
  {
    return this.amount;
  }

  public List<RechargeRecord> getChildren()
  {
    return this.children;
  }

  public String getCardNo()
  {
    return this.cardNo;
  }

  public String getOrderNo()
  {
    return this.orderNo;
  }

  public String getRecordId()
  {
    return this.recordId;
  }

  public String getStatus()
  {
    return this.status;
  }

  public void setAmount(String amount)
  {
    this.amount = amount;
  }

  public void setCardNo(String cardNo)
  {
    this.cardNo = cardNo;
  }

  public void setChildren(List<RechargeRecord> children)
  {
    this.children = children;
  }

  public void setOrderNo(String orderNo)
  {
    this.orderNo = orderNo;
  }

  public void setRecordId(String recordId)
  {
    this.recordId = recordId;
  }

  public void setStatus(String status)
  {
    this.status = status;
  }
}
