/*
 * Gathers the parameters of a content request: disc identity taken from a network session, player
 * region and language, the content id, group and request type, optional field and search lists,
 * and paging. The fields are public and also have setters. The string page getters return null for
 * unset values, so paging only appears when set.
 */
package com.draratro.bdlive;

import com.draratro.network.BDLiveNetSession;

public class BDLGACRequest
{
  public String pmsn;
  public String bdj_discid;
  public String bdj_orgid;
  public String disc_contentid;
  public String volumeid;
  public String player_region;
  public String lang_code;
  public String cid;
  public String groupid;
  public String request_type;
  public String[] fields;
  public String[] searches;
  /**
   * -1 marks the page number and page size as unset.
   */
  public int page_num = -1;
  public int page_size = -1;

  public BDLGACRequest()
  {
  }

  public BDLGACRequest(BDLiveNetSession session)
  {
    // Delegates with page size -1 and a null region and language.
    this(session, -1, null, null);
  }

  /**
   * Disc info is read from the session first, so a null session throws NullPointerException before
   * paging or player values are set.
   */
  public BDLGACRequest(BDLiveNetSession session, int page_size, String player_region, String lang_code)
  {
    setupDiscInfo(session);
    setPageSize(page_size);
    setupPlayerInfo(player_region, lang_code);
  }

  public void setupDiscInfo(BDLiveNetSession session)
  {
    // Pulls five identity values from the session in one step.
    setupDiscInfo(session.getPMSN(), session.getDiscId(), session.getOrgId(), session.getDiscContentId(), session.getVolumeId());
  }

  public void setupDiscInfo(String pmsn, String bdj_discid, String bdj_orgid, String disc_cid, String volumeid)
  {
    this.pmsn = pmsn;
    this.bdj_discid = bdj_discid;
    this.bdj_orgid = bdj_orgid;
    this.disc_contentid = disc_cid;
    this.volumeid = volumeid;
  }

  public void setupPlayerInfo(String player_region, String lang_code)
  {
    this.player_region = player_region;
    this.lang_code = lang_code;
  }

  public void setContentInfo(String request_type, String cid, String groupid)
  {
    this.request_type = request_type;
    this.cid = cid;
    this.groupid = groupid;
  }

  public String getPMSN()
  {
    return this.pmsn;
  }

  public String getVoumeId()
  {
    return this.volumeid;
  }

  public String getDiscContentId()
  {
    return this.disc_contentid;
  }

  public String getDiscId()
  {
    return this.bdj_discid;
  }

  public String getOrgId()
  {
    return this.bdj_orgid;
  }

  public void setPageNumber(int pageNumber)
  {
    this.page_num = pageNumber;
  }

  public int getPageNumberInt()
  {
    return this.page_num;
  }

  /**
   * Only positive numbers become text: 3 gives "3", while 0 or -1 give null. getPageSize follows
   * the same rule.
   */
  public String getPageNumber()
  {
    return this.page_num > 0 ? Integer.toString(this.page_num) : null;
  }

  public void setPageSize(int pageSize)
  {
    this.page_size = pageSize;
  }

  public int getPageSizeInt()
  {
    return this.page_size;
  }

  public String getPageSize()
  {
    return this.page_size > 0 ? Integer.toString(this.page_size) : null;
  }

  /**
   * The arrays are stored and returned as given, not copied, so later changes to them show in the
   * request.
   */
  public void setFields(String[] fields)
  {
    this.fields = fields;
  }

  public String[] getFields()
  {
    return this.fields;
  }

  public void setSearches(String[] searches)
  {
    this.searches = searches;
  }

  public String[] getSearches()
  {
    return this.searches;
  }
}
