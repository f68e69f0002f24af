/*
 * Both values are set once by the constructor and are only read afterwards through the getters.
 */
package com.qualanex.smsunlock;

/**
 * One intruder picture: its file path and its name, the capture time in epoch milliseconds.
 */
public class ImageApp
{
	private String path;
	private long name;

	public ImageApp(String path, long name)
	{
		this.path = path;
		this.name = name;
	}

	public String getPath()
	{
		return path;
	}

	public long getName()
	{
		return name;
	}
}
