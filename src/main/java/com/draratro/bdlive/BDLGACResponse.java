/*
 * Holds the content items of a content-listing response, plus two counts: the overall total and
 * the number reported in this response. BDLDeck.addBDLCards reads the items by index and takes
 * totalContentSize directly as its deck total.
 */
package com.draratro.bdlive;

import com.draratro.system.CodeMessageResponse;

import java.util.ArrayList;

public class BDLGACResponse extends BDLResponse
{
  /**
   * Protected so that BDLDeck, in the same package, reads it directly.
   */
  protected int totalContentSize;
  private int contentSizeInResponse;
  private ArrayList contents = new ArrayList();

  public BDLGACResponse(CodeMessageResponse cmr)
  {
    super(cmr);
  }

  public BDLGACResponse(BDLResponse response)
  {
    super(response);
  }

  public BDLGACResponse(int topStatus, int httpStatus)
  {
    super(topStatus, httpStatus);
  }

  public BDLGACResponse(int topStatus, int httpStatus, int errorCode, String errorMessage)
  {
    super(topStatus, httpStatus, errorCode, errorMessage);
  }

  public void setTotalContentSize(int totalContentSize)
  {
    this.totalContentSize = totalContentSize;
  }

  public int getTotalContentSize()
  {
    return this.totalContentSize;
  }

  public void setContentSizeInResponse(int contentSizeInResponse)
  {
    this.contentSizeInResponse = contentSizeInResponse;
  }

  public int getContentSizeInResponse()
  {
    return this.contentSizeInResponse;
  }

  public int getContentSize()
  {
    return this.contents.size();
  }

  public void clearContents()
  {
    this.contents.clear();
  }

  /**
   * Null items are dropped, so getContentSize counts only the stored items, which can differ from
   * contentSizeInResponse.
   */
  public void addContent(BDLContentItem content)
  {
    if (content != null)
    {
      this.contents.add(content);
    }
  }

  /**
   * Shallow copy of the list: the item objects are shared.
   */
  public ArrayList getContents()
  {
    return (ArrayList)this.contents.clone();
  }

  public BDLContentItem getContent(int i)
  {
    return (BDLContentItem)this.contents.get(i);
  }

  public BDLContentItem removeContent(int i)
  {
    return (BDLContentItem)this.contents.remove(i);
  }
}
