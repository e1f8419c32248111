package com.draratro.system;

import com.draratro.io.FileConnectable;
import com.draratro.qdparser.QDElement;
import com.draratro.qdparser.QDParser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

/**
 * An in-memory representation of the SDK info xml file.
 */

public final class SdkInfoFile
{
	// Constant values for the xml tags.
    private static String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"; //$NON-NLS-1$
    /**
     * Tag names shared by toXml and fromFile; renaming one changes both what is written and what
     * can be read back, so older files would no longer load that value.
     */
    private static String rootTagName = "sdk_info"; //$NON-NLS-1$
	private static String versionTagName = "version"; //$NON-NLS-1$
	private static String streamingTagName = "streaming"; //$NON-NLS-1$
	private static String sdTagName = "sd"; //$NON-NLS-1$
	private static String hdTagName = "hd"; //$NON-NLS-1$
	private static String minChunksTagName = "minchunks"; //$NON-NLS-1$
    private static String dlSpeedTagName = "dl_speed"; //$NON-NLS-1$
    
    // Common constant values.
    private static int modeNone = 0;
    private static int modeOne = 1;
    private static int modeTwo = 2;
    private static int modeThree = 3;
    private static int modeFour = 4;
    private static int modeFive = 5;
    private static int modeSix = 6;    
    /**
     * Written as the version tag; fromFile only reads the streaming and download speed values when
     * the stored version equals 1.
     */
    private static int defaultVersion = 1;
    /**
     * Marks a value that was never loaded.
     */
    private static int unsetValue = -1;
    private static int defaultStreaming = modeOne;
	
    // Member variables.
    private int version;
    private int sdMinChunks;
    private int hdMinChunks;
    private double dlSpeed;
    private String fileName;
    private String directory;
        
    /**
     * Constructor.
     * @param directory the directory of the file to be loaded/created
     * @param fileName the name of the file to be loaded/created
     */
    public SdkInfoFile(String directory, String fileName)
    {
        // Only version gets a default here; the chunk counts start at 0 and the download speed at
        // 0.0 until set or loaded.
        this.version = defaultVersion;
        // The toString calls make a null directory or file name throw here rather than later in
        // save.
        this.directory = directory.toString();
        this.fileName = fileName.toString();
    }

    //
    // PRIVATE.
    //
    
    /**
     * Returns the directory of this file
     * @return the directory
     */
    private String getDirectory()
    {
        return this.directory;
    }
    
    /**
     * Sets the directory of this file
     * @param directory is the directory we want to set it to
     */
    private void setDirectory(String directory)
    {
        this.directory = directory;
    }
    
    /**
     * Returns the file name of this file
     * @return the file name
     */
    private String getFileName()
    {
        return this.fileName;
    }
    
    /**
     * Sets the file name
     * @param fileName
     */
    private void setFileName(String fileName)
    {
        this.fileName = fileName;
    }
    
    /**
     * Returns the current version of this object
     * @return the current version
     */
    private static int currentVersion()
    {
        return defaultVersion;
    }
    
    /**
     * Returns the version of the currently loaded data originally from this file
     * @return the version
     */
    private int getVersion()
    {
        return this.version;
    }
    
    /**
     * Sets the version of this file.
     * @param version is the version of the file we are loading
     */
    private void setVersion(int version)
    {
        this.version = version;
    }
    
    //
    // PUBLIC.
    //

	/**
	 * Gets the object's SD min chunks value.
	 * @return the object's SD min chunks value.
	 */
	public final synchronized int getSdMinChunks()
	{
	    return this.sdMinChunks;
	}
	
	/**
	 * Sets a new SD min chunks value.
	 * @return the new SD min chunks value.
	 */
	public final synchronized int setSdMinChunks(int sdMinChunks)
	{
	    this.sdMinChunks = sdMinChunks;
	    return this.sdMinChunks;
	}
	
	/**
	 * Gets the object's HD min chunks value.
	 * @return the object's HD min chunks value.
	 */
	public final synchronized int getHdMinChunks()
	{
	    return this.hdMinChunks;
	}
	
	/**
	 * Sets a new HD min chunks value.
	 * @return the new HD min chunks value.
	 */
	public final synchronized int setHdMinChunks(int hdMinChunks)
	{
	    this.hdMinChunks = hdMinChunks;
	    return this.hdMinChunks;
	}

    /**
     * Gets the object's download speed value.
     * @return the client's download speed, or -1.0 if it was loaded from a file that did not contain it
     */
    public final synchronized double getDlSpeed()
    {
        return this.dlSpeed;
    }
    
    /**
     * Sets the object's download speed value.
     * @return the new download speed value
     */
    public final synchronized double setDlSpeed(double dlSpeed)
    {
        this.dlSpeed = dlSpeed;
        return this.dlSpeed;
    }
    
    /**
     * Creates a new xml element with the given data.
     * @param name the name of the tag to make
     * @param value the int value to put in the middle of the xml element
     * @return the Xml string of this element
     */
    private static String xmlElement(String name, int value)
    {
        // The int is turned into text first so that the Object overload builds the tags.
        return xmlElement(name, Integer.toString(value));
    }
    
    /**
     * Creates a new xml element with the given data
     * @param name the name of the tag to make
     * @param object the object whose toString method will be used to add the data in the xml element
     * @return the Xml string of this element, or an empty string if the name is null
     */
    private static String xmlElement(String name, Object object)
    {
        StringBuffer xmlTags = new StringBuffer();
        
        // With a null name the result is empty and the value is dropped, so no unbalanced tags are
        // written.
        if (name != null)
        {
            xmlTags.append("<").append(name).append(">"); //$NON-NLS-1$ //$NON-NLS-2$
            // The value is not escaped, so it must already be valid XML text; toXml relies on this
            // to nest elements by passing their strings in as values.
            xmlTags.append(object.toString());
            xmlTags.append("</").append(name).append(">"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        return xmlTags.toString();
    }
    
    /**
     * Returns the Xml string equivalent of this object
     * @return the String of this file
     */
    private String toXml()
    {
        StringBuffer buffer = new StringBuffer();
        
        // Element order is version, streaming (sd then hd, each holding a minchunks), then
        // dl_speed, all inside sdk_info after the header.
        buffer.append(xmlElement(versionTagName, this.version));
        buffer.append(xmlElement(streamingTagName, 
                xmlElement(sdTagName, 
                        xmlElement(minChunksTagName,this.sdMinChunks)) +
                xmlElement(hdTagName,
                        xmlElement(minChunksTagName,this.hdMinChunks))));
        // Double.toString keeps the fraction, for example 1.5 is written as 1.5 and -1.0 as -1.0.
        buffer.append(xmlElement(dlSpeedTagName,Double.toString(this.dlSpeed)));
        
        return new StringBuffer(xmlHeader).append(xmlElement(rootTagName, buffer)).toString();
    }
    
    /**
     * Writes the current object to its own directory and file name
     * @return true if the file write was successful, false otherwise
     */
    public final boolean save()
    {
        return writeFile(this.directory, this.fileName);
    }
    
    /**
     * Writes the current object's data to the given location.
     * @param directory its directory string
     * @param fileName the name of the file we are writing to
     * @return true if the file write was successful, false otherwise
     */
    private boolean writeFile(String directory, String fileName)
    {
        boolean result = false;
        Writer writer = null;
        
        try
        {
            File dir = new File(directory);
            if (dir.exists() == false)
            {
                // Missing parent directories are created so that saving into a new location does
                // not fail.
                dir.mkdirs();
            }
            
            File file = new File(dir,fileName);
            if (file.exists() == false)
            {
                file.createNewFile();
            }
            
            // FileWriter truncates an existing file, so the file always holds exactly one document
            // after a save.
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(this.toXml());
            // Flushed before success is set, so a failed write reports false.
            writer.flush();
            result = true;
        }
        catch (Exception ex)
        {
            // unimportant
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.flush();
                    writer.close();
                }
                catch (Exception ex)
                {
                    // unimportant
                }
            }
        }
        
        return result;
    }
    
    /**
     * Reloads the data from this object's file
     * @return true if the file reload was successful, false otherwise
     */
    private boolean reload()
    {
        // Fields are copied only when the file could be read; on failure this object keeps its
        // current values.
        SdkInfoFile fileObject = fromFile(this.directory, this.fileName);
        
        if (fileObject != null)
        {
            this.version = fileObject.version;
            this.sdMinChunks = fileObject.sdMinChunks;
            this.hdMinChunks = fileObject.hdMinChunks;
            this.dlSpeed = fileObject.dlSpeed;
        }
        
        return (fileObject != null) ? true : false;
    }
    
    /**
     * Returns an object with the data from the given file
     * @param directory is the name of the directory that we wish to get this object from
     * @param fileName is the name of the file that we wish to get this object from
     * 
     * @return the object matching this file, or null if the file does not exist
     */
    public static SdkInfoFile fromFile(String directory, String fileName)
    {
        SdkInfoFile fileObject = null;
        File file = new File(directory,fileName);
        
        // A missing file gives null; a file that exists but fails to parse still gives an object
        // holding whatever was read before the failure.
        if (file.exists() == true)
        {
            try
            {
                fileObject = new SdkInfoFile(directory, fileName);
                
                QDElement rootElement = QDParser.parse(new FileConnectable(), file.getAbsolutePath());
                
                // Try to load the data.
                // If one of the values cannot be found then an instance of this class will be returned with
                // the default value assigned to that object.
                QDElement sdkInfoElement = rootElement.findElement(rootTagName);
                // Files without an sdk_info wrapper are read from the top level instead.
                if (sdkInfoElement != null)
                {
                    rootElement = sdkInfoElement;
                }
                // Otherwise use the top level, since the root could not be found.
                
                fileObject.version = QDElement.getInt(rootElement.getElement(versionTagName, true),unsetValue);
                
                // Any other version, including -1 when the tag is missing, leaves the chunk counts
                // at 0 and the download speed at 0.0.
                if(fileObject.version == 1)
                {
                	QDElement streamingElement = rootElement.getElement(streamingTagName, true);
                	if (streamingElement != null)
                	{
                		// sd and hd are looked up from the root element, not from inside
                		// streamingElement; streaming only has to be present.
                		QDElement sdElement = rootElement.getElement(sdTagName, true);
                		if (sdElement != null)
                		{
                			fileObject.sdMinChunks = QDElement.getInt(sdElement.getElement(minChunksTagName, true),0);
                		}
                		QDElement hdElement = rootElement.getElement(hdTagName, true);
                		if (hdElement != null)
                		{
                			fileObject.hdMinChunks = QDElement.getInt(hdElement.getElement(minChunksTagName, true),0);
                		}
                	}
                	fileObject.dlSpeed = QDElement.getDouble(rootElement.getElement(dlSpeedTagName, true),-1.0);
                }
            }
            catch (Exception ex)
            {
                // unimportant
            }
        }
        
        return fileObject;
    }
}
