/*
 * Pairs a status response with a deck, storing the deck in the inherited data field and casting it
 * back on read.
 */
package com.draratro.bdlive;

import com.draratro.system.CMResponseData;
import com.draratro.system.CodeMessageResponse;

public class BDLDeckData extends CMResponseData
{
  public BDLDeckData(CodeMessageResponse cmr)
  {
    super(cmr);
  }

  public BDLDeckData(CodeMessageResponse cmr, BDLDeck deck)
  {
    super(cmr, deck);
  }

  public BDLDeck getBDLDeck() { return (BDLDeck)this.data; }

  public void setBDLDeck(BDLDeck videoDeck)
  {
    this.data = videoDeck;
  }
}
