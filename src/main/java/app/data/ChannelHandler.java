/*
 * Declares how listeners are added to or removed from a channel, and how a change to a channel is
 * announced.
 */
package app.data;

import app.channel.Channel;
import app.value.ChannelValue;

import kotlin.jvm.functions.Function1;

public interface ChannelHandler {

    void addListener(Channel channel, Function1 handler);

    void removeListener(Channel channel, Function1 handler);

    void notifyChange(Channel key, Channel oldValue, ChannelValue value);
}
