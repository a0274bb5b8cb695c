/*
 * Records microphone audio to AMR files and plays voice files one at a time, running a frame
 * animation on the image of the item being played. State from the last play (path, image, send
 * type, list position) is kept between calls, so starting a new clip stops the old one and
 * restores its idle icon, and passing the same path again just stops. A static SparseBooleanArray
 * maps list positions to whether their clip is playing. Call startRecord and stopRecordVoice
 * before getVoiceFile; after releasePlayer the player is null and nothing more plays.
 */
package telnonia.com.cn.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ImageView;

import telnonia.com.cn.Constant.ConstData;
import telnonia.com.cn.R;

import java.io.File;

/**
 * 
 * 语音类
 * 
 */
public class VoiceUtil
{
	private Context context;
	private File vFile;
	private MediaRecorder recorder;
	//同一时间内只能有一个音频在播放
	private MediaPlayer player;
	
	/**
	 * Send type picks the icon set: 0 uses the left drawables, 1 the right ones, -1 means none.
	 */
	private int lastSendType = -1;
	private int lastVoicePos = -1;
	private String lastVoicePath = "";
	private ImageView lastVoiceImg;
	private ImageView imageView;
	private AudioManager audioMgr;
	private AnimationDrawable anim;
	//保存音频播放状态，用于标记
	public static SparseBooleanArray animState = new SparseBooleanArray();
	
	public VoiceUtil(Context context)
	{
		// One player is reused for every clip and reset between them.
		player = new MediaPlayer();
		this.context = context;
	}
	
	/**
	 * 开始录音
	 */
	public void startRecord()
	{
		
		// 判断sdcard是否存在
		if (!Environment.MEDIA_MOUNTED.equals((Environment.getExternalStorageState())))
		{
			L.e("--sdcard is not mounted--");
			return;
		}
		
		File dir = new File(ConstData.VOICE_FILE_PATH);
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		
		// 创建文件
		String voiceFileName = System.currentTimeMillis()+".amr";
		// Each recording gets a new name from the current time in milliseconds.
		File file = new File(ConstData.VOICE_FILE_PATH+voiceFileName);
		
		try
		{
			// 设置录音对象
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// 设置录音的输出格式
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			// 设置音频编码格式
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// 8000 Hz is the sampling rate AMR_NB is defined for.
			recorder.setAudioSamplingRate(8000);
			// 设置录音文件位置
			recorder.setOutputFile(file.getAbsolutePath());
			// 录音准备
			recorder.prepare();
			// 开始录音
			recorder.start();
			
		}
		catch (Exception e)
		{
			L.e(e.toString());
			
			// On failure the recorder is released and vFile is left as it was, so getVoiceFile
			// still reports the previous file or "".
			if (recorder != null)
			{
				recorder.reset();
				recorder.release();
				recorder = null;
			}
			return;
		}
		
		// Set only after start succeeds.
		vFile = file;
	}
	
	/**
	 * 停止录音
	 */
	public void stopRecordVoice()
	{
		if (recorder != null)
		{
			try
			{
				// stop() throws if called too soon after start. The recorder is still reset and
				// released afterwards.
				recorder.stop();
				
			}
			catch (Exception e)
			{
				L.e(e.toString());
			}
			finally
			{
				recorder.reset();
				recorder.release();
				recorder = null;
			}
			
			
		}
	}
	
	/**
	 * 获取录音文件
	 * 
	 * @return
	 */
	public String getVoiceFile()
	{
		if (vFile != null)
		{
			return vFile.getAbsolutePath();
		}
		else
		{
			return "";
		}
		
	}
	
	/**
	 * 删除录音文件
	 */
	public void deleteVoiceFile()
	{
		if (vFile != null)
		{
			if (vFile.exists())
				vFile.delete();
		}
		// Cleared even when the file was missing or could not be deleted.
		vFile = null;
	}
	
	/**
	 * 播放录音
	 * 
	 * @param voicePath
	 * @param img
	 * @param type
	 * @param pos
	 */
	public void playRecordVoice(String voicePath, ImageView img, int type, final int pos)
	{
		imageView = img;
		
		if (player != null && player.isPlaying())
		{
			player.stop();
			player.reset();
		}
		
		// A non-null anim means an earlier clip is still animating: stop it, put back its idle
		// icon by its send type and mark its position not playing.
		if (anim != null)
		{
			anim.stop();
			anim = null;
			
			if (lastVoiceImg != null)
			{
				switch (lastSendType)
				{
					case 0:			
					{
						lastVoiceImg.setImageResource(R.drawable.voice_left_3);//默认的播放图标
					}
						break;
					case 1:
					{
						lastVoiceImg.setImageResource(R.drawable.voice_right_3);
					}		
						break;
				}
			}
			
			if (animState != null)
			{
				if (lastVoicePos > -1)
				{
					animState.put(lastVoicePos, false);
				}
			}
		}
		
		// Toggle: the same path as last time only stops and clears the path, so tapping A plays,
		// tapping A again stops, a third tap plays again.
		if (lastVoicePath.equals(voicePath))
		{
			lastVoicePath = "";
		}
		else
		{
			//播放语音
			lastVoicePath = voicePath;
			
			// 验证文件是否可用
			File file = new File(voicePath);
			if (!file.exists() || file.isDirectory())
			{
				ToastDialog.showToast(context, "文件不存在");
				return;
			}
			
			lastSendType = type;
			lastVoiceImg = img;
			lastVoicePos = pos;
			
			audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			if (player != null)
			{
				//播放动画
				switch (lastSendType)
				{
					// Any send type other than 0 or 1 returns here without playing.
					case 0:
						imageView.setImageResource(R.drawable.voice_left_animation);
						break;
					case 1:
						imageView.setImageResource(R.drawable.voice_right_animation);
						break;
					default:
						return;
				}
				
				// The drawable set just above must be an animation list for this cast to succeed.
				anim = (AnimationDrawable) imageView.getDrawable();
				
				// Listeners are set again on every call, so each captures this call's pos.
				player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra)
					{
						ToastDialog.showToast(context, "播放语音失败");
						
						if (player != null)
						{
							player.reset();
						}
						
						if (anim != null)
						{
							anim.stop();
							anim = null;
							
							if (lastSendType == 0)
							{
								imageView.setImageResource(R.drawable.voice_left_3);
							}
							else
							{
								imageView.setImageResource(R.drawable.voice_right_3);
							}
							
							if (animState != null)
							{
								//标记状态为未播放
								animState.put(pos, false);
							}
						}
						
						// Returning false makes MediaPlayer also call the completion listener,
						// which clears the remaining state.
						return false;
					}
				});
				
				// Playback and the icon animation start together once preparation finishes, and
				// the position is marked playing.
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					
					@Override
					public void onPrepared(MediaPlayer mp)
					{
						if (player != null)
						{
							player.start();
							
							if (anim != null)
							{
								anim.start();
								
								if (animState != null)
								{
									//标记状态为正在播放
									animState.put(pos, true);
								}
							}
						}
					}
				});
				
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp)
					{
						
						if (player != null)
						{
							player.reset();
						}
						
						if (anim != null)
						{
							anim.stop();
							anim = null;
							
							if (lastSendType == 0)
							{
								imageView.setImageResource(R.drawable.voice_left_3);
							}
							else
							{
								imageView.setImageResource(R.drawable.voice_right_3);
							}
							
							if (animState != null)
							{
								//标记状态为播放结束
								animState.put(pos, false);
							}
						}
						
						// Clearing lastVoicePath here means the next call with the same path plays
						// again instead of taking the toggle branch.
						audioMgr = null;
						imageView = null;
						lastSendType = -1;
						lastVoicePath = "";
					}
				});
				
				try
				{
					player.setDataSource(voicePath);
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					player.setVolume(maxVolume, maxVolume);
					player.prepare();
				}
				catch (Exception e)
				{
					if (player != null)
					{
						player.reset();
					}
					
					ToastDialog.showToast(context, "播放语音失败");
					
					if (anim != null)
					{
						anim.stop();
						anim = null;
						
						if (lastSendType == 0)
						{
							imageView.setImageResource(R.drawable.voice_left_3);
						}
						else
						{
							imageView.setImageResource(R.drawable.voice_right_3);
						}
						
						if (animState != null)
						{
							//标记状态为未播放
							animState.put(pos, false);
						}
					}
					
					L.e(e.toString());
				}
			}
		}
	}
	
	public void releasePlayer()
	{
		if (player != null)
		{
			// Stopped and reset before release; the player stays null afterwards.
			player.stop();
			player.reset();
			player.release();
			player = null;
		}
		
		if (anim != null)
		{
			anim.stop();
			anim = null;
		}
		
		if (lastVoiceImg != null)
		{
			switch (lastSendType)
			{
				case 0:
					lastVoiceImg.setImageResource(R.drawable.voice_left_3);
					break;
				case 1:
					lastVoiceImg.setImageResource(R.drawable.voice_right_3);
					break;
			}
		}
		
		if (animState != null)
		{
			//标记状态为播放结束
			animState.put(lastVoicePos, false);
		}
	}
	
	/**
	 * 获取音量大小
	 */
	public int getVolumnDegree()
	{
		// Peak amplitude since the previous call while recording, 0 when no recorder is active.
		return recorder != null ? recorder.getMaxAmplitude() : 0;
	}
	
	/**
	 * 清除音频播放状态
	 */
	public static void destroy()
	{
		if (animState != null)
		{
			animState.clear();
			// After this, getAnimaState returns false for every position and putAnimaState creates
			// a new map.
			animState = null;
		}
	}
	
	/**
	 * 保存当前动画
	 * 
	 * @param anima
	 */
	public void setAnima(AnimationDrawable anima)
	{
		// The animation stored here is the one the next playRecordVoice stops.
		anim = anima;
	}
	
	/**
	 * 获取音频播放状态
	 * 
	 * @param pos
	 * @return
	 */
	public static boolean getAnimaState(int pos)
	{
		// Positions never stored read as false.
		return animState != null ? animState.get(pos) : false;
	}
	
	/**
	 * 保存动画播放状态
	 * 
	 * @param pos
	 * @param state
	 */
	public static void putAnimaState(int pos, boolean state)
	{
		if (animState == null)
			animState = new SparseBooleanArray();
		
		animState.put(pos, state);
	}
	
}
