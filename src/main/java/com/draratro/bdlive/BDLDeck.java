/*
 * Builds a tree node holding child cards made from a content-listing response. addBDLCards walks
 * the response's items and picks a card kind from each item's content type. It makes nested decks
 * for branch items and skips root items. For MMP cards whose action is the BDLink one, it calls
 * BDLiveManager.launchBDLink, which either fills the button text or leads to a logged failure.
 * Cards keep their insertion order without duplicates, and totalSize records the reported total
 * once a successful response arrives.
 */
package com.draratro.bdlive;

import com.draratro.system.CodeMessageResponse;

import java.util.ArrayList;

public class BDLDeck extends BDLCard
{
  public static final boolean ENABLE_BDLINK = true;

  /**
   * Child cards in the order added. addCard rejects null and any card already present according to
   * equals.
   */
  private ArrayList cards = new ArrayList();

  /**
   * Stays -1 until addBDLCards processes a response with a positive code.
   */
  private int totalSize = -1;
  private int spareCount;
  private int spareIndex;
  private int spareOffset;

  public BDLDeck(BDLContentItem content)
  {
    super(content, false);
  }

  /**
   * Used by addBDLCards for branch items. It ignores signMark and passes true to the superclass,
   * where the public constructor passes false.
   */
  private BDLDeck(BDLContentItem content, boolean signMark)
  {
    super(content, true);
  }

  public boolean isBranch()
  {
    return true;
  }

  public boolean isLeaf()
  {
    return false;
  }

  public int getTotalSize()
  {
    return this.totalSize;
  }

  /**
   * Stores the argument as totalSize, the value getTotalSize returns.
   */
  protected final void setAction(int action)
  {
    this.totalSize = action;
  }

  public void copy(BDLDeck deck)
    throws CloneNotSupportedException
  {
    copy((BDLCard)deck);
  }

  /**
   * Returns the number of cards held.
   */
  protected final int parseDescription() {
    return this.cards.size();
  }

  public BDLCard getBDLCard(int index)
  {
    return (BDLCard)this.cards.get(index);
  }

  public BDLCard retrieveBDLCard(int index)
  {
    return (BDLCard)this.cards.get(index);
  }

  private static void placeholder()
  {
  }

  protected final void addCard(BDLCard card)
  {
    if ((card != null) && (!this.cards.contains(card)))
    {
      this.cards.add(card);
    }
  }

  public void addBDLCards(BDLGACResponse response)
  {
    if (response != null)
    {
      CodeMessageResponse cmr = response.getResponse();
      // A code of zero or below leaves both the cards and totalSize unchanged.
      if (cmr.getCode() > 0)
      {
        int size = response.getContentSize();
        for (int i = 0; i < size; i++)
        {
          BDLContentItem item = response.getContent(i);
          if (item != null)
          {
            BDLCard bdlCard = null;
            switch (item.getContentType())
            {
            // These types fall through to default and become plain cards.
            case 3:
            case 4:
            case 5:
            case 7:
            case 9:
            case 10:
            case 11:

            default:
              bdlCard = new BDLCard(item);
              break;
            case CONTENT_TYPE_BRANCH:
              bdlCard = new BDLDeck(item, true);
              break;
            // Root items produce no card.
            case CONTENT_TYPE_ROOT:
              break;
            case CONTENT_TYPE_MMP_CARD:
              bdlCard = new BDLCard(item);
              // The card is added whether or not the link launch succeeds. On success, the
              // returned message becomes its button text.
              if (bdlCard.getAction() == ACTION_BDLINK)
              {
                cmr = BDLiveManager.launchBDLink(bdlCard);
                if (cmr.getCode() > 0)
                {
                  bdlCard.buttonText = cmr.getMessage();
                }
                else
                {
                  String errorMsg = "BDLDeck#addBDLCards -- Error retrieving BDLink -- card[" + i + "] cid:" + bdlCard.getContentID() + " code:" + cmr.getCode() + " message:" + cmr.getMessage();
                  BDLiveManager.logActivity(BDLiveManager.getLastLogAppID(), "ERROR", Integer.toString(cmr.getCode()), errorMsg, null, null);
                }
              }
            }

            if (bdlCard != null)
            {
              addCard(bdlCard);
            }
          }
        }
        // Taken from the response's totalContentSize, which can differ from the number of cards
        // added here.
        this.totalSize = response.totalContentSize;
      }
    }
  }

  /**
   * With withTag, the inherited fields are printed one level deeper under an opening tag inserted
   * in front of them, and the cards one level deeper still. For indent 0 with a tag, the fields
   * sit at indent 1 and each card is printed with toString(2).
   */
  public String toString(int indent, boolean withTag)
  {
    String INDENT = "\n";
    for (int i = 0; i < indent; i++) {
      INDENT = INDENT + "\t";
    }
    if (withTag) {
      indent++;
    }

    StringBuffer out = new StringBuffer(super.toString(indent, false));

    if (withTag)
    {
      out.insert(0, INDENT + "<" + getClass().getName() + "_" + Integer.toHexString(hashCode()) + ">");
    }

    int size = this.cards.size();
    out.append(INDENT).append("cards size=").append(size);
    indent++;
    for (int i = 0; i < size; i++)
    {
      BDLCard obj = getBDLCard(i);
      out.append(obj.toString(indent));
      out.append("\n");
    }
    if (withTag)
    {
      out.append(INDENT).append("</").append(getClass().getName()).append("_").append(Integer.toHexString(hashCode())).append(">");
    }

    return out.toString();
  }
}
