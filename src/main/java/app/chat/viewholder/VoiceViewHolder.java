/*
 * Shows a voice message bubble with a play/pause button, a progress bar and a duration label, and
 * controls playback through an AudioPlayer taken from the conversation manager. bindVoiceMessage
 * stores the file's id, row id, token and duration. It then wires playback when a local path
 * exists, or a download tap when none does. An anonymous LoadStatusView switches the bubble
 * between loading, loaded and failed looks. Playback registers this holder as a player listener
 * and moves the progress bar with a linear animator; completion, stopPlaying and recycle detach
 * the holder again.
 */
package app.chat.viewholder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.liveperson.infra.ui.view.ui.CustomTextView;

import app.crypto2.AudioPlayable;
import app.preview.AndroidUtils;
import app.preview.AudioPlayer;
import app.preview.TimeFormatter;

import messagelist.MessageAdapter;
import messagelist.MessageData;

import callbacks.Callback2;

import messaging.ConversationSdkManager;

import solrarex.AgentNameIds;
import solrarex.DrawableIds;
import solrarex.StringIds;

import infrastrings.DescriptionIds;

import model.MessageItem;

import attachments.AttachmentState;

import filesharing.MessageType;

import logging.Logger;

public class VoiceViewHolder extends PayIdType implements AudioPlayable {

    private ImageView playPauseButton,bubbleView;
    private ProgressBar progressBar;
    private CustomTextView durationText;
    private ValueAnimator progressAnimator;
    private String conversationId;
    private AudioPlayer audioPlayer;
    private String fileToken;
    private String fileId;
    /**
     * Both stay -1 until bindVoiceMessage or restored state sets them.
     */
    private long fileRowId = -1;
    private long durationMillis = -1;
    /**
     * Checked in restoreInstanceState before the saved local path is applied; recycle sets it back
     * to false.
     */
    private boolean localUrlLoaded = false;
    /**
     * Decides whether a play/pause tap stops playback or starts it.
     */
    private boolean isPlaying = false;
    private LoadStatusView loadStatusView;

    public VoiceViewHolder(View itemView, MessageAdapter.MessageListener itemClickListener, String conversationId) {
        super(itemView, itemClickListener);
        playPauseButton = itemView.findViewById(AgentNameIds.voicePlayPauseButton);
        progressBar = itemView.findViewById(AgentNameIds.voiceProgressBar);
        durationText = itemView.findViewById(AgentNameIds.voiceDuration);
        bubbleView=itemView.findViewById(AgentNameIds.voiceBubble);
        this.conversationId = conversationId;
        audioPlayer = ConversationSdkManager.getInstance().getManager().getUserInfoStore();
        // Loaded shows the play button; loading hides it behind the spinner. Failed shows a
        // download icon and rebinds the bubble's download tap, so tapping it retries.
        loadStatusView = new LoadStatusView(itemView, itemClickListener) {
            @Override
            protected void loaded() {
                hideProgress();
                statusIcon.setVisibility(View.INVISIBLE);
                playPauseButton.setVisibility(View.VISIBLE);
            }

            @Override
            protected void failed() {
                hideProgress();
                statusIcon.setVisibility(View.VISIBLE);
                playPauseButton.setVisibility(View.INVISIBLE);
                statusIcon.setImageResource(DrawableIds.voiceDownloadIcon);
                // Uses the field values at failure time, which are the ones the latest
                // bindVoiceMessage or restore set.
                bindDownloadClick(fileId, durationMillis, fileRowId, fileToken);
            }

            @Override
            protected void loading() {
                statusIcon.setVisibility(View.VISIBLE);
                playPauseButton.setVisibility(View.INVISIBLE);
                showProgress();
            }
        };
    }

    private void downloadVoiceFile(String fileId, long duration, long rowId, String fileToken, View v) {
        // A download starts only when the socket for this conversation is ready; otherwise the
        // bubble plays the fail animation and nothing is requested.
        if (ConversationSdkManager.getInstance().getManager().brandSession.isSocketReady(conversationId)) {
            Logger.instance.info("AmsConsumerVoiceViewHolder", "onClick: Download voice file " + fileId);
            // conversationId is passed for two arguments, with the file's id, duration, row id and
            // token identifying the voice file.
            ConversationSdkManager.getInstance().getManager().downloadPhoto(MessageType.VOICE, conversationId, conversationId, fileId, duration, rowId, fileToken);
        } else {
            Logger.instance.info("AmsConsumerVoiceViewHolder", "onClick: Socket not ready, play fail animation");
            loadStatusView.playFailAnimation();
        }
    }

    private void onPlayPauseClick(String fullPath, View v) {
        if (isPlaying) {
            Logger.instance.info("AmsConsumerVoiceViewHolder", "Play/pause button clicked. Stop playing");
            stopPlaying();
        } else {
            Logger.instance.info("AmsConsumerVoiceViewHolder", "Play/pause button clicked. Start playing file: " + fullPath);
            startPlayback(fullPath);
        }
    }

    /**
     * Records the playing state and sets the matching icon and accessibility text. The stopped
     * branch cancels progressAnimator, which only startPlayback or bindCurrentPlaying create, and
     * zeroes the bar.
     */
    private void setPlaybackState(boolean isPlaying) {
        Drawable drawable;
        this.isPlaying = isPlaying;
        if (isPlaying) {
            drawable = androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), DrawableIds.voicePauseIcon);
            playPauseButton.setContentDescription(AndroidUtils.getResources2().getString(DescriptionIds.pauseVoiceDescription));
        } else {
            drawable = androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), DrawableIds.voicePlayIcon);
            playPauseButton.setContentDescription(AndroidUtils.getResources2().getString(DescriptionIds.playVoiceDescription));
            progressAnimator.cancel();
            progressBar.setProgress(0);
        }
        playPauseButton.setImageDrawable(drawable);
    }

    @Override
    protected int resend(MessageItem messageItem, MessageAdapter.MessageListener messageListener) {
        Logger.instance.info("AmsConsumerVoiceViewHolder", "resend: resending message: " + Logger.instance.describe(messageItem.getContent()));
        // Passes fileRowId so the manager resends this message's stored file, and returns the
        // manager's result unchanged.
        return ConversationSdkManager.getInstance().getManager().resendMessage(messageItem.getConversationId(), messageItem.getMessageId(), fileRowId, messageListener, false);
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState, MessageItem item) {
        super.restoreInstanceState(savedInstanceState, item);
        loadStatusView.restoreState(savedInstanceState);
        // Keeps the current row id when the bundle has no saved value.
        this.fileRowId = savedInstanceState.getLong("EXTRA_FILE_ROW_ID", fileRowId);
        String fullPath = savedInstanceState.getString("EXTRA_LOCAL_URL", null);
        // A saved local path restores the duration label and play tap without waiting for a new
        // bind.
        if (!localUrlLoaded && !TextUtils.isEmpty(fullPath)) {
            loadDuration(fullPath);
            bindPlayClick(fullPath);
        }
        updateContentDescription();
    }

    @Override
    public void stopPlaying() {
        Logger.instance.info("AmsConsumerVoiceViewHolder", "stopPlaying: stop playing audio file");
        // The listener is removed before stop, so this holder is already detached when the player
        // stops.
        audioPlayer.getListeners().removeListener(this);
        audioPlayer.stop();
        setPlaybackState(false);
    }

    /**
     * Detaches progress and the listener only when this holder was playing; the player is not
     * stopped here, only unlinked from this holder.
     */
    @Override
    public void recycle() {
        super.recycle();
        Logger.instance.info("AmsConsumerVoiceViewHolder", "recycle: recycling AmsConsumerVoiceViewHolder");
        if (isPlaying) {
            progressAnimator.cancel();
            progressBar.setProgress(0);
            audioPlayer.getListeners().removeListener(this);
        }
        localUrlLoaded = false;
        isPlaying = false;
    }

    /**
     * Registers this holder, stops whatever the player is doing, then plays the file, passing the
     * path both as the file and as its identifier.
     */
    public void startPlayback(String fileFullPath) {
        Logger.instance.info("AmsConsumerVoiceViewHolder", "playVoiceMessage: play audio file: " + fileFullPath);
        audioPlayer.getListeners().addListener(this);
        audioPlayer.stop();
        audioPlayer.play(fileFullPath, fileFullPath, new AudioPlayer.PlaybackCallback() {
            @Override
            public void onPlaybackCompleted(boolean wasPlaying, String source) {
                Logger.instance.info("AmsConsumerVoiceViewHolder", "onPlaybackCompleted: audio playback reached end of file");
                audioPlayer.getListeners().removeListener(VoiceViewHolder.this);
                setPlaybackState(false);
            }

            @Override
            public void onPlaybackStarted(String source, int duration) {
                setPlaybackState(true);
                // The animator runs from 0 to the reported duration over that many milliseconds,
                // so its value tracks elapsed time. For a 4000 ms clip the bar's max is 4000 and
                // reads about 1000 after one second.
                progressAnimator = ValueAnimator.ofInt(0, duration);
                progressAnimator.setDuration(duration);
                progressAnimator.setInterpolator(new LinearInterpolator());
                progressBar.setMax(duration);
                progressAnimator.addUpdateListener(animator -> updateProgress(animator));
                progressAnimator.start();
            }

            private void updateProgress(ValueAnimator animator) {
                int progress = (int) animator.getAnimatedValue();
                progressBar.setProgress(progress);
            }
        });
    }

    /**
     * Reattaches the holder to a clip that is already playing. The bar animates from startPosition
     * to endPosition over their difference. For example, start 1500 and end 4000 gives a 2500 ms
     * animation on a bar with max 4000, so it begins 37.5% full.
     */
    public void bindCurrentPlaying(String sourceId, int startPosition, int endPosition) {
        Logger.instance.info("AmsConsumerVoiceViewHolder", "setCurrentPlaying: binding currently playing file. FilePath = " +
                sourceId + ", Location = " + startPosition + ", Duration = " + endPosition);
        setPlaybackState(true);

        audioPlayer.getListeners().addListener(this);
        Logger.instance.info("AmsConsumerVoiceViewHolder", "setCurrentPlaying: current location: " + audioPlayer.getPosition());
        progressAnimator = ValueAnimator.ofInt(startPosition, endPosition);
        progressAnimator.setDuration(endPosition - startPosition);
        progressAnimator.setInterpolator(new LinearInterpolator());

        progressBar.setMax(endPosition);
        progressAnimator.addUpdateListener(animator -> updateProgress(animator));
        progressAnimator.start();

        // Only completion matters here, because playback has already started before this holder
        // attached.
        audioPlayer.attach(sourceId, new AudioPlayer.PlaybackCallback() {
            @Override
            public void onPlaybackStarted(String source, int duration) {
                // Not used
            }

            @Override
            public void onPlaybackCompleted(boolean wasPlaying, String source) {
                Logger.instance.info("AmsConsumerVoiceViewHolder", "onPlaybackCompleted: audio playback reached end of file");
                audioPlayer.getListeners().removeListener(VoiceViewHolder.this);
                setPlaybackState(false);
            }
        });
    }

    public void bindVoiceMessage(final String fullPath, final AttachmentState.LoadStatus status, final MessageData message) {
        // The duration label stays hidden until loadDuration's callback fills it.
        durationText.setVisibility(View.INVISIBLE);
        fileId = message.getFileInfo().getFileId();
        durationMillis = message.getVoiceInfo().getDurationMillis();
        fileRowId = message.getFileInfo().getRowId();
        fileToken = message.getVoiceInfo().getFileToken();

        // A local path means the file is available and can be played; without one the bubble is
        // wired for download and shows the preview status instead.
        if (!TextUtils.isEmpty(fullPath)) {
            Logger.instance.info("AmsConsumerVoiceViewHolder", bubbleView.hashCode() + " fullImagePath available loadStatus = " + status);
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), DrawableIds.voicePlayIcon);
            playPauseButton.setImageDrawable(drawable);
            loadDuration(fullPath);
            bindPlayClick(fullPath);
            loadStatusView.showFileStatus(status);
        } else {
            Logger.instance.info("AmsConsumerVoiceViewHolder", bubbleView.hashCode() + " previewUri available loadStatus = " + status);
            bindDownloadClick(fileId, durationMillis, fileRowId, fileToken);
            loadStatusView.showPreviewStatus(status);
        }
    }

    @Override
    public void updateContentDescription() {
        Context context = getContext();
        if (null != context) {
            String sentStatus = context.getResources().getString(StringIds.voiceAccessibilityPrefix);
            String voiceMessage = context.getResources().getString(StringIds.voiceMessageLabel);
            // The row reads the row description followed by the voice label; the accessibility
            // text reads "prefix, label: timestamp".
            String statusText = context.getResources().getString(StringIds.voiceRowDescription) + " " + voiceMessage;
            rowView.setContentDescription(statusText);
            String accessibilityText = sentStatus + ", " + voiceMessage + ": " + timestamp;
            setAccessibilityText(accessibilityText);
        }
    }

    private void updateProgress(ValueAnimator animator) {
        // ofInt animators produce Integer values, so the cast unboxes the current position in
        // milliseconds.
        int progress = (int) animator.getAnimatedValue();
        progressBar.setProgress(progress);
    }

    private void bindDownloadClick(String fileId, long duration, long rowId, String fileToken) {
        // The whole bubble, not just the button, starts the download.
        bubbleView.setOnClickListener(v -> downloadVoiceFile(fileId, duration, rowId, fileToken, v));
    }

    private void loadDuration(String fileFullPath) {
        // The duration is read asynchronously from the file; on error the label shows "00:00" so
        // it never stays hidden.
        AudioPlayer.getDuration(fileFullPath, new Callback2<Integer, Exception>() {
            @Override
            public void onError(Exception e) {
                Logger.instance.error("AmsConsumerVoiceViewHolder", "onError: error getting the voice file duration. Set 00:00", e);
                durationText.setVisibility(View.VISIBLE);
                durationText.setText("00:00");
            }

            @Override
            public void onSuccess(Integer duration) {
                Logger.instance.info("AmsConsumerVoiceViewHolder", "onSuccess: set the duration string from milliseconds: " + duration);
                durationText.setVisibility(View.VISIBLE);
                durationText.setText(TimeFormatter.format(duration));
            }
        });
    }

    private void bindPlayClick(String fullPath) {
        // The path is captured in the listener, so each rebind replaces the previous click target.
        playPauseButton.setOnClickListener(v -> onPlayPauseClick(fullPath, v));
    }
}
