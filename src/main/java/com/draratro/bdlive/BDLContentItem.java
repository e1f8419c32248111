/*
 * Holds one content entry's metadata, a thumbnail reference, four lazily created lists
 * (renditions, video, audio and text streams) and a list of groups, and turns the thumbnail into
 * an AWT image. The thumbnail string is read according to thumbnailDownloadType: a file id fetched
 * through BDLiveManager, a URL loaded by the default Toolkit, or Base64 data decoded in place. The
 * image getters and retrieveImage all branch on that one field, so setThumbnail must set the type
 * and the string together. Each list stays null until its first add call. The list getters hand
 * out shallow clones, which copy uses to give a new item its own lists that share the element
 * objects.
 */
package com.draratro.bdlive;

import com.draratro.network.Base64;
import com.draratro.system.CMRImageData;
import com.draratro.system.CodeMessageResponse;
import com.draratro.system.SystemCodeStatus;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.havi.ui.HScene;

public class BDLContentItem
{
  /**
   * Values for thumbnailDownloadType. A freshly built item has type 0, so its thumbnail is treated
   * as a file id until setThumbnail changes it.
   */
  public static final int DOWNLOAD_TYPE_FILE_ID = 0;
  public static final int DOWNLOAD_TYPE_CDN_URL = 1;
  public static final int DOWNLOAD_TYPE_BASE64 = 2;
  /**
   * Read chunk size for file-id downloads: 102400 bytes, which is 100 KiB.
   */
  public static final int BUFFER_SIZE = 102400;

  protected int contentType;
  protected int thumbnailDownloadType;
  protected String thumbnail;
  protected String thumbnailImageType;
  protected String contentID;
  protected String description;
  protected int duration;
  protected String expirationDate;
  protected String rating;
  /**
   * These five lists are null until the matching add method first runs. While a list is null, its
   * size method reports 0, its clear method does nothing, and its index getters return null.
   */
  private ArrayList renditions;
  private ArrayList videoStreams;
  private ArrayList audioStreams;
  private ArrayList textstStreams;
  private ArrayList groups;

  /**
   * A null source leaves every field at its default, so the item has no content id and thumbnail
   * type 0.
   */
  public BDLContentItem(BDLContentItem content)
  {
    if (content != null)
    {
      copy(content);
    }
  }

  public BDLContentItem(int contentType, String cid, String description, String rating)
  {
    setupContent(contentType, cid, description, rating);
  }

  /**
   * Scalar fields go through the setters, and each list arrives as a shallow clone. Adding to or
   * removing from one item's list leaves the other's alone, but both hold the same rendition,
   * stream and group objects. A null list in the source becomes null here, and a null content
   * throws NullPointerException.
   */
  public void copy(BDLContentItem content)
  {
    this.setupContent(content.contentType, content.contentID, content.description, content.rating);
    this.setThumbnail(content.thumbnailDownloadType, content.thumbnailImageType, content.thumbnail);
    this.setTimeToLive(content.duration, content.expirationDate);
    this.renditions = content.getRenditions();
    this.videoStreams = content.getVideoStreams();
    this.audioStreams = content.getAudioStreams();
    this.textstStreams = content.getTextstStreams();
    this.groups = content.getGroups();
  }

  public void setupContent(int contentType, String cid, String description, String rating)
  {
    this.contentType = contentType;
    this.contentID = cid;
    this.description = description;
    this.rating = rating;
  }

  public void setThumbnail(int downloadType, String type, String thumbnail)
  {
    this.thumbnailDownloadType = downloadType;
    this.thumbnailImageType = type;
    this.thumbnail = thumbnail;
  }

  public void setTimeToLive(int duration, String exp_date)
  {
    this.duration = duration;
    this.expirationDate = exp_date;
  }

  public int getContentType()
  {
    return this.contentType;
  }

  public int getThumbnailDownloadType()
  {
    return this.thumbnailDownloadType;
  }

  public String getThumbnail()
  {
    return this.thumbnail;
  }

  public String getThumbnailImageType()
  {
    return this.thumbnailImageType;
  }

  /**
   * A thumbnail made only of spaces counts as no image.
   */
  public boolean hasImage()
  {
    return (this.thumbnail != null) && (this.thumbnail.trim().length() > 0);
  }

  /**
   * Returns the thumbnail only when its type is a CDN URL, and null otherwise. getImageFildId and
   * getImageBase64 follow the same pattern for their own types.
   */
  public String getImageURL()
  {
    String imgURL = null;
    if (this.thumbnailDownloadType == DOWNLOAD_TYPE_CDN_URL)
    {
      imgURL = this.thumbnail;
    }
    return imgURL;
  }

  public String getImageFildId()
  {
    String fileId = null;
    if (this.thumbnailDownloadType == DOWNLOAD_TYPE_FILE_ID)
    {
      fileId = this.thumbnail;
    }
    return fileId;
  }

  public byte[] getImageBase64()
  {
    byte[] imgData = null;
    if (this.thumbnailDownloadType == DOWNLOAD_TYPE_BASE64)
    {
      imgData = Base64.decode(this.thumbnail);
    }
    return imgData;
  }

  /**
   * Same as retrieveImage(HScene), but without waiting for the image to finish loading.
   */
  public CMRImageData retrieveImage()
  {
    return retrieveImage(null);
  }

  /**
   * Returns a CMRImageData pairing a status with the image, and does not throw. A file-id
   * thumbnail is streamed fully into memory and decoded, a URL is handed to Toolkit.getImage, and
   * Base64 text is decoded. Any other type yields STATUS_POOR_REQUEST_ERROR with a null image.
   * Only a non-null scene makes the call block until loading ends and check for a load error.
   * Without a scene, a URL image may still be loading and undecodable data still reports success.
   */
  public CMRImageData retrieveImage(HScene scene)
  {
    Image retrievedImage = null;
    CodeMessageResponse cmr = SystemCodeStatus.CMR_SUCCESS;
    InputStream is = null;
    ByteArrayOutputStream baos = null;
    BDLGFileResponse fileResponse = null;

    try
    {
      int bufferSize = BUFFER_SIZE;
      // The default label is written first but is only taken for a type other than 0, 1 or 2,
      // since label order does not affect switch matching.
      switch (this.thumbnailDownloadType)
      {
      default:
        cmr = new CodeMessageResponse(SystemCodeStatus.STATUS_POOR_REQUEST_ERROR, "Poor request was made. thumbnail_download_type:" + this.thumbnailDownloadType);

        break;
      case DOWNLOAD_TYPE_FILE_ID:
        // A response code above zero means the stream is usable. Otherwise cmr keeps the failure
        // status from retrieveFileInputStream and the image stays null.
        fileResponse = BDLiveManager.retrieveFileInputStream(this.thumbnail, 0);

        cmr = fileResponse.getResponse();
        if (cmr.getCode() > 0)
        {
          is = fileResponse.getInputStream();

          baos = new ByteArrayOutputStream();
          byte[] data = new byte[bufferSize];
          int count;
          // read returns -1 only at end of stream, so the loop gathers every byte however many
          // chunks it takes. For example, a 250000-byte file arrives as 102400, 102400 and 45200
          // bytes.
          while ((count = is.read(data, 0, bufferSize)) >= 0)
          {
            baos.write(data, 0, count);
          }
          retrievedImage = Toolkit.getDefaultToolkit().createImage(baos.toByteArray());
          cmr = SystemCodeStatus.CMR_SUCCESS;
        }
        break;
      case DOWNLOAD_TYPE_CDN_URL:
        // Only a malformed URL fails here, through new URL. Toolkit.getImage loads lazily, so load
        // problems show only in the MediaTracker check below.
        retrievedImage = Toolkit.getDefaultToolkit().getImage(new URL(this.thumbnail));

        break;
      case DOWNLOAD_TYPE_BASE64:
        retrievedImage = Toolkit.getDefaultToolkit().createImage(Base64.decode(this.thumbnail));
      }

      // wait until the image is fully loaded when a scene is given
      if ((retrievedImage != null) && (scene != null))
      {
        // The scene serves as the component the tracker requires, and ID 0 tags this single image.
        MediaTracker mt = new MediaTracker(scene);
        mt.addImage(retrievedImage, 0);
        mt.waitForID(0);
        // An image that failed to load, such as one of corrupt data, is not returned.
        boolean failed = mt.isErrorID(0);

        // Removing the image means the tracker keeps no reference to it.
        mt.removeImage(retrievedImage);
        if (failed)
        {
          retrievedImage = null;
          cmr = SystemCodeStatus.CMR_FAILED;
        }
      }
    }
    catch (Exception e)
    {
      // Any exception replaces the status, such as a malformed URL, an I/O error or an interrupt
      // during waitForID. An image created before the exception is still returned alongside it.
      cmr = new CodeMessageResponse(SystemCodeStatus.STATUS_EXCEPTION_ERROR, "BDLCard#retrieveImage Error - " + e + ": " + e.getMessage());
    }
    finally
    {
      // Close errors are swallowed so they cannot replace the status already chosen. The file
      // stream is closed both through fileResponse and directly.
      try
      {
        if (fileResponse != null)
        {
          fileResponse.closeInputStream();
        }
        if (is != null)
        {
          is.close();
        }
        if (baos != null)
        {
          baos.close();
        }
      }
      catch (Exception e)
      {
      }
    }

    return new CMRImageData(cmr, retrievedImage);
  }

  public int getDuration()
  {
    return this.duration;
  }

  public String getContentID()
  {
    return this.contentID;
  }

  public String getDescription()
  {
    return this.description;
  }

  public String getExpirationDate()
  {
    return this.expirationDate;
  }

  public String getRating()
  {
    return this.rating;
  }

  /**
   * A list that was never created reports size 0. The other four size methods behave the same way.
   */
  public int getRenditionSize()
  {
    return this.renditions != null ? this.renditions.size() : 0;
  }

  public void clearRenditions()
  {
    if (this.renditions != null)
    {
      this.renditions.clear();
    }
  }

  /**
   * The list is created even when the argument is null, so a null add still turns getRenditions
   * from null into an empty list. Null entries are never stored, and the other add methods do the
   * same.
   */
  public void addRendition(BDLRendition renditon)
  {
    if (this.renditions == null)
    {
      this.renditions = new ArrayList();
    }
    if (renditon != null)
    {
      this.renditions.add(renditon);
    }
  }

  /**
   * Returns a shallow copy, so callers cannot change this item's list through it. Returns null if
   * nothing was ever added.
   */
  public ArrayList getRenditions()
  {
    return this.renditions != null ? (ArrayList)this.renditions.clone() : null;
  }

  /**
   * An out-of-range index throws IndexOutOfBoundsException from ArrayList, while a list that was
   * never created gives null instead.
   */
  public BDLRendition getRendition(int i)
  {
    return this.renditions != null ? (BDLRendition)this.renditions.get(i) : null;
  }

  public BDLRendition removeRendition(int i)
  {
    return this.renditions != null ? (BDLRendition)this.renditions.remove(i) : null;
  }

  /**
   * Linear search that returns the first rendition whose profile equals the argument, or null if
   * none match. result is cleared after each miss, so a failed search does not return the last
   * element checked. The list is read without a null check, so at least one addRendition call must
   * come first.
   */
  public BDLRendition getRenditionByType(int profile)
  {
    BDLRendition result = null;
    int size = this.renditions.size();
    for (int n = 0; n < size; n++)
    {
      result = (BDLRendition)this.renditions.get(n);
      if (result.getProfile() == profile)
        break;
      result = null;
    }

    return result;
  }

  /**
   * Matches with equals, as ArrayList.indexOf does, and returns -1 when absent. The list must
   * already exist.
   */
  public int getRenditionIndexOf(BDLRendition rendition)
  {
    return this.renditions.indexOf(rendition);
  }

  public int getVideoStreamSize()
  {
    return this.videoStreams != null ? this.videoStreams.size() : 0;
  }

  public void clearVideoStreams()
  {
    if (this.videoStreams != null)
    {
      this.videoStreams.clear();
    }
  }

  public void addVideoStream(BDLVideoStream vstream)
  {
    if (this.videoStreams == null)
    {
      this.videoStreams = new ArrayList();
    }
    if (vstream != null)
    {
      this.videoStreams.add(vstream);
    }
  }

  public ArrayList getVideoStreams()
  {
    return this.videoStreams != null ? (ArrayList)this.videoStreams.clone() : null;
  }

  public BDLVideoStream getVideoStream(int i)
  {
    return this.videoStreams != null ? (BDLVideoStream)this.videoStreams.get(i) : null;
  }

  public BDLVideoStream removeVideoStream(int i)
  {
    return this.videoStreams != null ? (BDLVideoStream)this.videoStreams.remove(i) : null;
  }

  public int getAudioStreamSize()
  {
    return this.audioStreams != null ? this.audioStreams.size() : 0;
  }

  public void clearAudioStreams()
  {
    if (this.audioStreams != null)
    {
      this.audioStreams.clear();
    }
  }

  public void addAudioStream(BDLAudioStream astream)
  {
    if (this.audioStreams == null)
    {
      this.audioStreams = new ArrayList();
    }
    if (astream != null)
    {
      this.audioStreams.add(astream);
    }
  }

  public ArrayList getAudioStreams()
  {
    return this.audioStreams != null ? (ArrayList)this.audioStreams.clone() : null;
  }

  public BDLAudioStream getAudioStream(int i)
  {
    return this.audioStreams != null ? (BDLAudioStream)this.audioStreams.get(i) : null;
  }

  public BDLAudioStream removeAudioStream(int i)
  {
    return this.audioStreams != null ? (BDLAudioStream)this.audioStreams.remove(i) : null;
  }

  public int getTextstStreamSize()
  {
    return this.textstStreams != null ? this.textstStreams.size() : 0;
  }

  public void clearTextstStreams()
  {
    if (this.textstStreams != null)
    {
      this.textstStreams.clear();
    }
  }

  public void addTextstStream(BDLTextstStream tstream)
  {
    if (this.textstStreams == null)
    {
      this.textstStreams = new ArrayList();
    }
    if (tstream != null)
    {
      this.textstStreams.add(tstream);
    }
  }

  public ArrayList getTextstStreams()
  {
    return this.textstStreams != null ? (ArrayList)this.textstStreams.clone() : null;
  }

  public BDLTextstStream getTextstStream(int i)
  {
    return this.textstStreams != null ? (BDLTextstStream)this.textstStreams.get(i) : null;
  }

  public BDLTextstStream removeTextstStream(int i)
  {
    return this.textstStreams != null ? (BDLTextstStream)this.textstStreams.remove(i) : null;
  }

  public int getGroupSize()
  {
    return this.groups != null ? this.groups.size() : 0;
  }

  public void clearGroups()
  {
    if (this.groups != null)
    {
      this.groups.clear();
    }
  }

  public void addGroup(BDLGroup group)
  {
    if (this.groups == null)
    {
      this.groups = new ArrayList();
    }
    if (group != null)
    {
      this.groups.add(group);
    }
  }

  public ArrayList getGroups()
  {
    return this.groups != null ? (ArrayList)this.groups.clone() : null;
  }

  public BDLGroup getGroup(int index)
  {
    return this.groups != null ? (BDLGroup)this.groups.get(index) : null;
  }

  public BDLGroup removeGroup(int index)
  {
    return this.groups != null ? (BDLGroup)this.groups.remove(index) : null;
  }

  /**
   * Final, so subclasses change the output by overriding toString(int, boolean).
   */
  public final String toString()
  {
    return toString(0, true);
  }

  public String toString(int indent)
  {
    return toString(indent, true);
  }

  /**
   * Writes one line per field, each starting with a newline and then indent tabs; indent 2 gives
   * the prefix "\n\t\t". With withTag the block is wrapped in an opening and closing tag built
   * from the class name and the hash code in hex. Each list is written as its size, followed by
   * each element's own toString and a newline.
   */
  public String toString(int indent, boolean withTag)
  {
    String INDENT = "\n";
    for (int i = 0; i < indent; i++)
    {
      INDENT = INDENT + "\t";
    }
    StringBuffer out = new StringBuffer();

    if (withTag)
    {
      out.append(INDENT).append("<").append(getClass().getName()).append("_").append(Integer.toHexString(hashCode())).append(">");
    }

    out.append(INDENT).append("cid = ").append(this.contentID);
    out.append(INDENT).append("content_type = ").append(this.contentType);
    out.append(INDENT).append("description = ").append(this.description);
    out.append(INDENT).append("duaration = ").append(this.duration);
    out.append(INDENT).append("exp_date = ").append(this.expirationDate);
    out.append(INDENT).append("rating = ").append(this.rating);
    out.append(INDENT).append("thumbnail = ").append(this.thumbnail);
    out.append(INDENT).append("thumbnail_download_type = ").append(this.thumbnailDownloadType);
    out.append(INDENT).append("thumbnail_image_type = ").append(this.thumbnailImageType);

    int size = getRenditionSize();
    out.append(INDENT).append("renditions size = ").append(size);
    for (int i = 0; i < size; i++)
    {
      BDLRendition rendition = getRendition(i);
      out.append(rendition.toString());
      out.append("\n");
    }
    size = getVideoStreamSize();
    out.append(INDENT).append("video_streams size = ").append(size);
    for (int i = 0; i < size; i++)
    {
      BDLVideoStream obj = getVideoStream(i);
      out.append(obj.toString());
      out.append("\n");
    }
    size = getAudioStreamSize();
    out.append(INDENT).append("audio_streams size = ").append(size);
    for (int i = 0; i < size; i++)
    {
      BDLAudioStream obj = getAudioStream(i);
      out.append(obj.toString());
      out.append("\n");
    }
    size = getTextstStreamSize();
    out.append(INDENT).append("textst_streams size = ").append(size);
    for (int i = 0; i < size; i++)
    {
      BDLTextstStream obj = getTextstStream(i);
      out.append(obj.toString());
      out.append("\n");
    }
    if (withTag)
    {
      out.append(INDENT).append("</").append(getClass().getName()).append("_").append(Integer.toHexString(hashCode())).append(">");
    }

    return out.toString();
  }
}
