/*
 * Collects avatars from a response, along with two counts set by the caller: the overall total and
 * the number this response carries. Those counts are stored independently of the avatar list,
 * whose actual length getAvatarSize reports.
 */
package com.draratro.bdlive;

import com.draratro.system.CodeMessageResponse;

import java.util.ArrayList;

public class BDLGAAResponse extends BDLResponse
{
  private int totalAvatarSize;
  private int avatarSizeInResponse;
  private ArrayList avatars = new ArrayList();

  public BDLGAAResponse(CodeMessageResponse cmr)
  {
    super(cmr);
  }

  public BDLGAAResponse(BDLResponse response)
  {
    super(response);
  }

  public BDLGAAResponse(int topStatus, int httpStatus)
  {
    super(topStatus, httpStatus);
  }

  public BDLGAAResponse(int topStatus, int httpStatus, int errorCode, String errorMessage)
  {
    super(topStatus, httpStatus, errorCode, errorMessage);
  }

  public int getTotalAvatarSize()
  {
    return this.totalAvatarSize;
  }

  public void setTotalAvatarSize(int totalAvatarSize)
  {
    this.totalAvatarSize = totalAvatarSize;
  }

  public int getAvatarSizeInResponse()
  {
    return this.avatarSizeInResponse;
  }

  public void setAvatarSizeInResponse(int avatarSizeInResponse)
  {
    this.avatarSizeInResponse = avatarSizeInResponse;
  }

  public int getAvatarSize()
  {
    return this.avatars.size();
  }

  public void clearAvatars()
  {
    this.avatars.clear();
  }

  /**
   * Null avatars are dropped, so getAvatarSize can be below avatarSizeInResponse.
   */
  public void addAvatar(BDLAvatar avatar)
  {
    if (avatar != null)
    {
      this.avatars.add(avatar);
    }
  }

  /**
   * Shallow copy: callers cannot change this list, but they share its avatar objects.
   */
  public ArrayList getAvatars()
  {
    return (ArrayList)this.avatars.clone();
  }

  public BDLAvatar getAvatar(int i)
  {
    return (BDLAvatar)this.avatars.get(i);
  }

  public BDLAvatar removeavatar(int i)
  {
    return (BDLAvatar)this.avatars.remove(i);
  }
}
