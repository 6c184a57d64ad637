/*
 * Static wrappers over Android notification builders and messaging styles, plus helpers that turn
 * a MultimapBuildSupplier into a stream and an Optional into a nullable value. Each call goes
 * straight to the platform or JDK method.
 */
package unnamed;

import android.app.Notification;
import android.net.Uri;
import android.widget.RemoteViews;

import java.util.Optional;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public abstract class NotificationHelper {

	public static void setCustomBigContent(Notification.Builder builder, RemoteViews remoteViews) {	builder.setCustomBigContentView(remoteViews);}

	public static void setMessageData(Notification.MessagingStyle.Message message, String str, Uri uri) {
		message.setData(str, uri);
	}

	public static void setInputHistory(Notification.Builder builder,CharSequence[] charSequenceArr) {
		builder.setRemoteInputHistory(charSequenceArr);
	}

	public static void setAllowGeneratedReplies(Notification.Action.Builder builder, boolean z) {
		builder.setAllowGeneratedReplies(z);
	}

	public static void setConversationTitle(Notification.MessagingStyle messagingStyle, CharSequence charSequence) {
		messagingStyle.setConversationTitle(charSequence);
	}

	public static void setCustomContentView(Notification.Builder builder, RemoteViews remoteViews) {
		builder.setCustomContentView(remoteViews);
	}

	/**
	 * Does nothing; emptyHookTwo below is the same.
	 */
	public static void emptyHook() {}

	public static void setCustomHeadsUpContent(Notification.Builder builder, RemoteViews remoteViews) {
		builder.setCustomHeadsUpContentView(remoteViews);
	}

	public static Stream toStream(MultimapBuildSupplier multimapBuildSupplier) {
		// MultimapBuildSupplier supplies the spliterator; 16 is Spliterator.ORDERED and false
		// makes the stream sequential. The supplier is only queried when a terminal operation
		// starts.
		return StreamSupport.stream(multimapBuildSupplier,16, false);
	}

	public static Notification.MessagingStyle newMessagingStyle(CharSequence charSequence) {
		return new Notification.MessagingStyle(charSequence);
	}

	public static Notification.MessagingStyle.Message newMessage(CharSequence charSequence, long j, CharSequence charSequence2) {
		// Arguments are the message text, its timestamp and the sender.
		return new Notification.MessagingStyle.Message(charSequence, j, charSequence2);
	}

	public static Object optionalOrNull(Optional optional) {
		// An empty Optional maps to null.
		return optional.orElse(null);
	}

	public static void emptyHookTwo() {}
}
