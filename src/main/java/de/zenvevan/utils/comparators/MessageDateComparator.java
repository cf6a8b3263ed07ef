/*
 * Sorts messages in ascending order of the value returned by getStart(), using that value's own
 * compareTo.
 */
package de.zenvevan.utils.comparators;

import de.zenvevan.data.Message;

import java.util.Comparator;

public class MessageDateComparator implements Comparator<Message>
{
	@Override
	public int compare(Message message, Message message1)
	{
		return message.getStart().compareTo(message1.getStart());
	}
}
