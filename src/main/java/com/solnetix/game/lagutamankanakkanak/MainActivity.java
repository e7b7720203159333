/*
 * Plays one song at a time on a loop, showing its lyrics and two frame animations while it plays.
 * The song index comes from the static playIndex set by the launcher. Previous and next wrap it
 * around the song list and restart audio only if something was already playing. play() passes the
 * asset for that index, with its matching key, to MyStreamReader, which writes a temporary file in
 * the app's files directory; a new MediaPlayer then reads that file through its descriptor, after
 * any earlier player is released. A self-restarting CountDownTimer polls every 250 ms to advance
 * the frames, show the lyrics and move the progress bar, or resets the screen through setTitle
 * once playback stops.
 */
package com.solnetix.game.lagutamankanakkanak;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MainActivity extends Activity {

	/**
	 * Indexed by playIndex in the same order as songName, songLirik and songKey, all seventeen
	 * entries long. A title is shown while stopped and replaced by its lyrics while playing.
	 */
	public static final String[] songTitles = {"Aku Anak Gembala", "Anak Kambing Saya", "Balonku Ada Lima", "Cicak Didinding", 
												"Ci Luk Baaaa", "Hari Sudah Siang", "Naik Kereta Api", "Kring Kring Ada Sepeda", 
												"Lagu Gembira", "Naik Delman", "Nina Bobo", "Pergi Belajar", "Potong Bebek Angsa", 
												"Sayang Semuanya", "Tik Tik Bunyi Hujan", "Topi Saya Bundar", "Tukang Baso"};
	
	/**
	 * Frames are picked by animatedIndex modulo the array length. With 16 frames here and 12 in
	 * animate3, the two loops line up again every 48 ticks.
	 */
	private final int []animate2 = {
		R.drawable.a201,R.drawable.a202,R.drawable.a203,R.drawable.a204,
		R.drawable.a205,R.drawable.a206,R.drawable.a207,R.drawable.a208,
		R.drawable.a209,R.drawable.a210,R.drawable.a211,R.drawable.a212,
		R.drawable.a213,R.drawable.a214,R.drawable.a215,R.drawable.a216};
	
	private final int []animate3 = {
		R.drawable.penguin01,R.drawable.penguin02,R.drawable.penguin03,
		R.drawable.penguin04,R.drawable.penguin05,R.drawable.penguin06,
		R.drawable.penguin07,R.drawable.penguin08,R.drawable.penguin09,
		R.drawable.penguin10,R.drawable.penguin11,R.drawable.penguin12,};

	/**
	 * Asset names opened by play(); entry i is the song for playIndex i.
	 */
	private final String []songName = {"s6bdff447d348475ea9096188e4271bdb", 
										"sd6c38e46a2e54943a73c9c8e8b892114", 
										"se701b4e840ac4227af4d9308c2b367e6", 
										"s19af7ac9bb684bc0badaaba0843265b8",
										"sa7137426c8e34c338b06cfb99a15d9e8", 
										"s74b3b69ebce74b76b1beafc5c26618e1", 
										"s7a14b623cef74b419b10600846e83855", 
										"s94ef3d3299684792a5567c3d024b3aa0",
										"seb3a9a8a3cbd4beba1f0530ebb4be316", 
										"s29f984dacc984e0387c5fb1e90f58741", 
										"s8e3160424a91433980be78ddd025561b", 
										"s9572357bea6d42a2bc22e17681688b62",
										"s936e3fad26794168beb3163539634bdd", 
										"saaf18138372b4eb9aec4d70d1f1ed6bd", 
										"s5c98dccaf8ac42c8a0ea368adabe31f5", 
										"sebf3c73abc90430397715a116944bfa4",
										"s47f4fa3daa914f60b252efae75c9fafa"};

	private final String songLirik[] = {
	"Aku Anak Gembala\n \n Aku adalah anak gembala\n Selalu riang serta gembira\n Karena aku senang bekerja\n Tak pernah malas ataupun lengah\n \n Tralala la la la la\n Tralala la la la la la la\n \n Setiap hari ku bawa ternak\n Ke padang rumput, di kaki bukit\n \n Rumputnya hijau subur dan banyak\n Ternakku makan tak pernah sdikit\n \n Tralala la la la la\n Tralala la la la la la la\n \n ",			
	"Anak Anak Kambing Saya\n \n Mana dimana anak kambing saya\n Anak kambing nona ada di tanah merah\n Mana dimana jantung hati saya\n Jantung hati nona yang pakai baju merah\n \n Caca marica hei hei, Caca marica hei hei\n Cara Marica Ada di Tanah Merah\n Caca marica hei hei, Caca marica hei hei\n Caca Marica yang pakai baju merah\n \n ",
	"Balonku Ada Lima\n \n Balonku ada lima\n Rupa-rupa warnanya\n hijau, kuning, kelabu\n Merah muda dan biru\n \n Meletus balon hijau DOR!\n Hatiku sangat kacau\n Balonku tinggal empat\n Kupegang erat-erat\n \n ",
	"Cicak-cicak di Dinding\n \n Cicak-cicak di dinding\n Diam diam merayap\n Datang seekor nyamuk\n Hap ... Lalu ditangkap\n \n ",
	"Ci Luk Baaa\n \n Ciluk ba Ciluk ba Senyum adikku\n Lihatiah gigimu Yang baru tumbuh\n Ayolah bergurau Bersama kakak\n Jangan mengganggu Ibu sedang masak\n \n ",
	"Hari Sudah Siang\n \n Hari sudah siang, Ibu guru\n Pulang sekolah, Karna waktu\n Selamat siang, Selamat siang\n Ibu, Kami kan pulang\n Selamat siang, Selamat siang\n Besok, Kami kan datang\n \n ",
	"Naik Kereta Api\n \n Naik kereta api ... tut ... tut ... tut\n Siapa hendak turut\n Ke Bandung ... Surabaya\n Bolehlah naik dengan percuma\n Ayo temanku lekas naik\n Keretaku tak berhenti lama\n \n Cepat kretaku jalan ...tut...tut...tut\n Banyak penumpang turut\n K'retaku sudah penat\n Karena beban terlalu berat\n Di sinilah ada stasiun\n Penumpang semua turun\n \n ",
	"Kring Kring Ada Sepeda\n \n Kring kring kring ada sepeda\n Sepedaku roda tiga\n Kudapat dari ayah\n Karena rajin bekerja\n \n \n Tok tok tok ada sepatu\n Sepatuku kulit lembu\n Kudapat dari ibu \n Karena rajin membantu\n \n ",
	"Lagu Gembira\n \n Bernyayi kita bernyayi\n Karena bergirang hati\n Bersorak bertepuk berarak-arak\n Bersorak bertepuk berarak-arak\n \n Bersiul kita bersiul\n Tandanya kita berkumpul\n Bersorak bertepuk berarak-arak\n Bersorak bertepuk berarak-arak\n \n ",			
	"Naik Delman\n \n Pada Hari Minggu ku turut ayah ke kota\n naik delman istimewa ku duduk di muka\n Ku duduk samping pak kusir yang sedang bekerja\n mengendarai kuda supaya baik jalannya\n \n Tuk-tik-tak-tik-tuk tik-tak-tik-tuk tik-tak-tik-tuk\n Tuk-tik-tak-tik-tuk tik-tak suara sepatu kuda\n \n ",
	"Nina Bobo\n \n Nina bobo oh nina bobo\n kalau tidak bobo digigit nyamuk\n Marilah bobo oh nona manis\n kalau tidak bobo digigit nyamuk\n \n Nina bobo oh nina bobo\n kalau tidak bobo digigit nyamuk\n Bobolah bobo adikku sayang\n kalau tidak bobo digigit nyamuk\n \n ",
	"Pergi Belajar\n \n Oh ibu dan ayah, Selamat pagi\n Kupergi sekolah sampai kan nanti\n \n Selamat belajar nak penuh semangat\n Rajinlah selalu tentu kau dapat\n Hormati gurumu sayangi teman\n Itulah tandanya kau murid budiman\n \n ",
	"Potong Bebek Angsa\n \n Potong bebek angsa, masak di kuali\n Nona minta dansa, dansa empat kali\n Sorong ke kiri, sorong ke kanan\n Lalalalalala lalalalalala\n \n ",
	"Sayang Semuanya\n \n Satu satu aku sayang ibu\n Dua-dua juga sayang ayah\n Tiga-tiga sayang adik kakak\n Satu dua tiga sayang semuanya\n \n ",
	"Tik Tik Bunyi Hujan\n \n Tik tik tik bunyi hujan di atas genting\n Airnya turun tidak terkira\n Cobalah tengok dahan dan ranting\n Pohon dan kebun basah semua\n \n ",
	"Topi Saya Bundar\n \n Topi saya bundar.\n Bundar topi saya.\n Kalau tidak bundar,\n Bukan topi saya!\n \n ",
	"Tukang Baso\n \n Abang tukang bakso\n Mari mari sini\n Aku mau beli\n \n Abang tukang bakso\n Cepatlah kemari\n sudah tak tahan lagi\n \n Satu mangkuk saja\n dua ratus perak\n yang banyak baksonya\n \n Tidak pake saos\n Tidak pake sambel\n Juga tidak pake kol\n \n Bakso bulat\n seperti bola pingpong\n kalo lewat\n membikin perut kosong\n \n Jadi anak\n jangan kau suka bohong\n Kalo bohong\n digigit nenek gondrong\n \n"	
	};
	
	/**
	 * Passed to MyStreamReader together with the asset; entry i belongs to songName[i].
	 */
	private final int[] songKey = {84, 112, 148, 78, 101, 148, 70, 153, 107, 95, 153, 158, 142, 97, 70, 170, 187};
	  
	/**
	 * Static so the launcher can set it before this activity is created. It keeps its value
	 * between visits to this screen.
	 */
	public static int playIndex = 0;
	/**
	 * Counts ticks while playing and is reset to 0 by setTitle.
	 */
	private int animatedIndex = 0;

	private MediaPlayer mediaPlayer = null;
	/**
	 * Stays open while the player reads from its descriptor and is closed in releaseSound.
	 */
	private FileInputStream mediaStream;
	private ProgressBar seekBar;
	private CountDownTimer progressTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		/* adview */
		AdView adView = findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		    .addTestDevice("32A65D8AB1130ED5")
			.build());	
		/* set ui */
		seekBar = findViewById(R.id.progressBar);
		findViewById(R.id.imagePrev).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Wraps below zero to the last song, so going back from 0 gives 16.
				playIndex--;
				if(playIndex < 0) playIndex=songName.length - 1;
				setTitle();
				// Restarts the audio only if a song was playing; when stopped, the new title waits
				// for the play button.
				if(mediaPlayer != null && mediaPlayer.isPlaying()) play();
			}
		});
		findViewById(R.id.imageNext).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				playIndex++; 
				// Going forward from 16 gives 17, which equals the length, so it wraps to 0.
				if(playIndex == songName.length) playIndex=0;
				setTitle();
				if(mediaPlayer != null && mediaPlayer.isPlaying()) play();
			}
		});
		findViewById(R.id.imagePlay).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Stopping releases the player rather than pausing it, so the next press decodes
				// the song again and plays it from the start.
				if(mediaPlayer != null && mediaPlayer.isPlaying()) releaseSound();	
				else play();
			}
		});
		// setTitle needs seekBar, which is assigned above. The polling timer starts before play()
		// so it is already running when audio begins.
		setTitle();
		updateProgress();
		play();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Releases the player and stops the timer so neither continues after the screen is gone.
		releaseSound();
		progressTimer.cancel();
	}

	public void setTitle(){
		// Resetting to 0 makes the first tick after playback starts show frame 1 of each
		// animation, following frame 0, which is set below.
		animatedIndex = 0;
		((TextView) findViewById(R.id.textTitle)).setText(songTitles[playIndex]);
		((ImageView) findViewById(R.id.imageAnimate2)).setImageResource(animate2[0]);
		((ImageView) findViewById(R.id.imageAnimate3)).setImageResource(animate3[0]);
		seekBar.setProgress(0);
	}
	
	public void releaseSound(){
		if(mediaPlayer != null){
			try {
				if (mediaPlayer.isPlaying()) mediaPlayer.stop();
				if (mediaStream != null) mediaStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Closing the stream and release run whenever a player exists, even when it was not playing.
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	// decodes the song asset into a temporary file and plays it
	public void play(){
		if(playIndex == -1) return;
		try {
			// Release first so that at most one player and one open stream exist at a time.
			releaseSound();
			File path = getFilesDir();
			path.mkdirs();
			new MyStreamReader(getAssets().open(songName[playIndex]), songKey[playIndex])
				.copyToFile(path.getAbsolutePath()+"/TEMP_OUTPUT.$$$");
			mediaPlayer = new MediaPlayer();
			mediaStream = new FileInputStream(path.getAbsolutePath()+"/TEMP_OUTPUT.$$$");
			// The player reads through the descriptor, so mediaStream must stay open until
			// releaseSound closes it.
			mediaPlayer.setDataSource(mediaStream.getFD());
			mediaPlayer.setLooping(true);
			// prepare() blocks until the player is ready, so getDuration below already returns the
			// length in milliseconds. onTick then sets the progress to the current position in the
			// same units.
			mediaPlayer.prepare();
			mediaPlayer.start();	
			seekBar.setMax(mediaPlayer.getDuration());
        } catch (Exception ex) {
        	// Any failure, such as a missing asset, an IO error or a player error, only prints. If
        	// it happens after the player is created, mediaPlayer stays non-null but is not
        	// playing.
        	ex.printStackTrace();
        }
	}
	/**
	 * Plays from a URL or path instead of an asset, with the same release, looping and
	 * progress-bar steps; it ignores playIndex.
	 */
	public void play(String URL){
		try {
			releaseSound();
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(URL);
			mediaPlayer.setLooping(true);
			mediaPlayer.prepare();
			mediaPlayer.start();	
			seekBar.setMax(mediaPlayer.getDuration());
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
	}
	
	// for animation and progress, restarts itself until onDestroy cancels it
	private void updateProgress(){
		// A 1000 ms window with 250 ms ticks gives about four ticks per cycle. onFinish starts it
		// again, which makes it an endless 250 ms poll.
		progressTimer = new CountDownTimer(1000, 250) {
			@Override
			public void onTick(long millisUntilFinished) {
				if(mediaPlayer != null && mediaPlayer.isPlaying()) {
					// The check below returns the counter to 0 if it wraps past Integer.MAX_VALUE,
					// so the modulo lookups never receive a negative index.
					animatedIndex++;
					if(animatedIndex<0) animatedIndex=0;
					((TextView) findViewById(R.id.textTitle)).setText(songLirik[playIndex]);
					((ImageView) findViewById(R.id.imageAnimate2)).setImageResource(animate2[animatedIndex % animate2.length]);
					((ImageView) findViewById(R.id.imageAnimate3)).setImageResource(animate3[animatedIndex % animate3.length]);
					seekBar.setProgress(mediaPlayer.getCurrentPosition());
				}
				else if(seekBar.getProgress()!=0) setTitle();
			}
			@Override
		    public void onFinish() {
		    	// Restarting from onFinish keeps the poll going until onDestroy calls cancel.
		    	progressTimer.start();
		    }
		};
		progressTimer.start();
	}
}
