/*
 * Describes one downloadable file: its id and size, a download URL with its download type, full
 * and quick checksum details, and flags for whether it exists and whether it is a manifest. The
 * fields are plain state, set through grouped setup methods and read through getters. copy carries
 * the file and checksum data over from another instance.
 */
package com.draratro.bdlive;

public class BDLFileInfo
{
  /**
   * Values for downloadType: fetch by file id, or from a CDN URL.
   */
  public static final int DOWNLOAD_TYPE_FILE_ID = 0;
  public static final int DOWNLOAD_TYPE_CDN = 1;

  protected String fileId;

  protected String downloadURL;

  private String checkSum;

  private String checkSumType;

  private String quickCheckSum;

  private String quickCheckSumType;

  private String quickCheckSumString;

  protected int downloadType;

  private long fileSize;

  private boolean exists;
  private boolean manifestFile;
  private String spareText;
  private String spareLabel;

  public BDLFileInfo()
  {
  }

  /**
   * A null source leaves all fields null, zero or false.
   */
  public BDLFileInfo(BDLFileInfo file)
  {
    if (file != null)
    {
      copy(file);
    }
  }

  /**
   * Fills the id and size first, then the download type and URL.
   */
  public BDLFileInfo(int downloadType, String fileId, String downloadURL, long fileSize)
  {
    setupFileInfo(fileId, fileSize);
    setupDownloadInfo(downloadType, downloadURL);
  }

  /**
   * Copies the id, URL, both checksum sets, the type and the size, but not the exists and manifest
   * flags. A copy made by the copy constructor therefore starts with both flags false. A null file
   * throws NullPointerException.
   */
  public void copy(BDLFileInfo file)
  {
    this.fileId = file.fileId;
    this.downloadURL = file.downloadURL;
    this.checkSum = file.checkSum;
    this.checkSumType = file.checkSumType;
    this.quickCheckSum = file.quickCheckSum;
    this.quickCheckSumType = file.quickCheckSumType;
    this.quickCheckSumString = file.quickCheckSumString;

    this.downloadType = file.downloadType;
    this.fileSize = file.fileSize;
  }

  public void setupDownloadInfo(int downloadType, String downloadURL)
  {
    this.downloadType = downloadType;
    this.downloadURL = downloadURL;
  }

  public int getDownloadType()
  {
    return this.downloadType;
  }

  public String getDownloadURL()
  {
    return this.downloadURL;
  }

  public void setupFileInfo(String fileId, long fileSize)
  {
    this.fileId = fileId;
    this.fileSize = fileSize;
  }

  public String getFileId()
  {
    return this.fileId;
  }

  public long getFileSize()
  {
    return this.fileSize;
  }

  public void setupCheckSum(String checkSum, String checkSumType)
  {
    this.checkSum = checkSum;
    this.checkSumType = checkSumType;
  }

  public String getCheckSum()
  {
    return this.checkSum;
  }

  public String getCheckSumType()
  {
    return this.checkSumType;
  }

  public void setupQuickCheckSum(String quickCheckSum, String quickCheckSumType, String quickCheckSumString)
  {
    this.quickCheckSum = quickCheckSum;
    this.quickCheckSumType = quickCheckSumType;
    this.quickCheckSumString = quickCheckSumString;
  }

  public String getQuickCheckSum()
  {
    return this.quickCheckSum;
  }

  public String getQuickCheckSumType()
  {
    return this.quickCheckSumType;
  }

  public String getQuickCheckSumString()
  {
    return this.quickCheckSumString;
  }

  public boolean isExists()
  {
    return this.exists;
  }

  /**
   * Returns the value just stored, so a caller can assign and test in one expression.
   */
  public boolean setExist(boolean exist)
  {
    return this.exists = exist;
  }

  public boolean isManifestFile()
  {
    return this.manifestFile;
  }

  public boolean setManifestFile(boolean isManifestFile)
  {
    return this.manifestFile = isManifestFile;
  }
}
