package game.mathrbt.rabbitdog;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import bayaba.engine.lib.GameInfo;
import bayaba.engine.lib.GameObject;
import bayaba.engine.lib.Sprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * GameMode: 0 logo, 1 menu, 2 in game, 3 manual. DoGame runs update, then drawing, then back-key
 * handling each frame.
 */
public class GameMain {

	public GL10 gl;
	/**
	 * One entry per touch pointer, up to five. Key[0] is the primary touch.
	 */
	public KeyStatus Key[] = new KeyStatus[5];
	public Context MainContext;
	public GameInfo gInfo;
	private MediaPlayer mp;		//배경음악
	private int Sndbuff[] = new int[20];		//효과음
	private SoundPool pool;
	private Vibrator ButtonVibe;

	private Sprite LogoSprite = new Sprite();
	private Sprite manualSprite = new Sprite();
	private Sprite menuSpriteR = new Sprite();
	private Sprite menuSpriteB = new Sprite();
	private Sprite backstageSprite = new Sprite();
	private Sprite score = new Sprite();

	public Sprite map[] = new Sprite[10];		//블럭& 게임 타일 Sprite

	/*public GameObject 에 담을  Sprite*/
	public GameObject logo = new GameObject();
	public GameObject rabbit = new GameObject();
	public GameObject arrow = new GameObject();
	public GameObject jump = new GameObject();
	public GameObject attack = new GameObject();
	public GameObject backRabbit = new GameObject();
	public GameObject backBulldog = new GameObject();
	public GameObject gas[] = new GameObject[5];		//공격 무기
	public GameObject[] menu = new GameObject[15];
	/**
	 * Fixed capacity of 500. Only the first TotalGame entries, as returned by LoadProject, are
	 * used.
	 */
	public GameObject[] Game = new GameObject[500];				//게임 타일(프로젝트 삽입할 공간)

	public int GameMode = 0;				//GameMode 기준(로고, 메뉴, 게임)
	public boolean Pause = false;

	public boolean GameStart = false;		//게임시작, max_carrot, 각종 점수 등 리셋
	public boolean st_Ready = false;		//게이지 멈춤
	public boolean st_Next = false;			//게이지 멈춤
	public boolean st_End = false;			//게이지 멈춤
	public boolean q_Exit = false;			//게이지 멈춤
	public boolean q_Continue = false;		//게이지 멈춤

	private int TotalGame;
	public int carrotScore = 0;
	public int coinCount = 0;
	public int GasCount = 4;
	public int stage = 1;
	public int MAXcarrot = 0;
	public boolean mFlag = true;
	public boolean sFlag = true;
	public boolean BackKey = false;
	String stage_name;

	class KeyStatus {
		public int x = 0;
		public int y = 0;
		public boolean status = false;

		public void SetKey(int px, int py, boolean flag) {
			x = px;
			y = py;
			status = flag;
		}
	}

	/***********************생성자 - 갖가지 선언**************************/
	public GameMain(Context context, GameInfo game) {
		MainContext = context;
		gInfo = game;

		mp = MediaPlayer.create(context, R.raw.intro);		//User 객체지향(객체에 대한 속성, 기능은 외부에서 알 필요가 없음)
		mp.setLooping(false);

		// Ten simultaneous streams. Sndbuff slot 0 is unused, and PlaySound indexes run 1–7.
		pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);		
		Sndbuff[1] = pool.load(context, R.raw.found_item, 1);		//생성자에서 효과음 로드
		Sndbuff[2] = pool.load(context, R.raw.jump, 1);
		Sndbuff[3] = pool.load(context, R.raw.coin, 1);
		Sndbuff[4] = pool.load(context, R.raw.hit, 1);
		Sndbuff[5] = pool.load(context, R.raw.dog, 1);
		Sndbuff[6] = pool.load(context, R.raw.fanfare1, 1);
		Sndbuff[7] = pool.load(context, R.raw.lose1, 1);
		
		ButtonVibe =  (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);

		for (int i = 0; i < 5; i++) {
			Key[i] = new KeyStatus();
		}
		for (int i = 0; i < 5; i++) {
			map[i] = new Sprite();
		}
		for (int i = 0; i < 500; i++) {
			Game[i] = new GameObject();
		}
		for (int i = 0; i < 5; i++) {
			gas[i] = new GameObject();
		}
		for (int i = 0; i < 15; i++) {
			menu[i] = new GameObject();
		}

		gInfo.BackR = 1.0f;		//배경은 연한노랑
		gInfo.BackG = 0.972549f;
		gInfo.BackB = 0.6f;
	}

	/************************** 로고 데이터 로딩 ***********************************/
	public void LoadLogoData() {
		LogoSprite.LoadSprite(gl, MainContext, R.drawable.logo, "logo.spr");		//logo Sprite, GameObject에 setting
		logo.SetObject(LogoSprite, 0, 0.0f, 240.0f, 400.0f, 0, 0);			//로고 : 로고를 해제, 초기화 시킬일 없음, 한번 sprite(로고)생성하면 끝
		logo.trans = 0.0f;
		GameMode = 0;
	}

	/******************************** 메뉴 데이터 로딩 ************************************/
	public void LoadMenuData() {
		menuSpriteR.LoadSprite(gl, MainContext, R.drawable.backrabbit,
				"backrabbit.spr");
		backRabbit.SetObject(menuSpriteR, 0, 0.0f, 240.0f, 400.0f, 0, 0);		//토끼
		menuSpriteB.LoadSprite(gl, MainContext, R.drawable.bulldog, "bulldog.spr");
		backBulldog.SetObject(menuSpriteB, 0, 0.0f, 240.0f, 400.0f, 0, 0);		//불독
		map[1].LoadSprite(gl, MainContext, R.drawable.text_tile, "text_tile.spr");

		manualSprite.LoadSprite(gl, MainContext, R.drawable.manual, "manual.spr");

		for (int i = 0; i < 8; i++) {										//메뉴 및 시스템 텍스트 총 8개
			menu[i].SetObject(map[1], 0, 0.0f, 240.0f, 370.0f, i, 0);
		}
		menu[8].SetObject(map[1], 0, 0.0f, 255.0f, 140.0f, 8, 0);			//Magic word
		menu[9].SetObject(map[1], 0, 0.0f, 240.0f, 300.0f, 9, 0);			//Pause
		menu[10].SetObject(map[1], 0, 0.0f, 240.0f, 300.0f, 10, 0);		//Yes
		menu[11].SetObject(map[1], 0, 0.0f, 240.0f, 300.0f, 11, 0);		//No
		menu[12].SetObject(map[1], 0, 0.0f, 240.0f, 300.0f, 12, 0);		//Continue
		
		mp.release();		// the intro's player is done before the menu music takes its place
		mp = MediaPlayer.create(MainContext,R.raw.stage1);	//메뉴화면이 되면 음악 틀기
		mp.setLooping(true);
		if(mFlag) mp.start();//메뉴 boolean 판별
		GameMode = 1;
	}

	/********************************* 게임 데이터 로딩 *****************************/
	public void LoadGameData() {

		/**************************** 프로젝트  제일 처음 실행하면 한번만 로딩된다. ****************************/
		if (GameStart) {		//GameStart false면 실행 X    
			stage = 1;		//die후 stage1로 넘어간다

			/********* arrow, game등 집행(game play하는동안 사라지면 안되는 타일들 Load) **********/
			map[0].LoadSprite(gl, MainContext, R.drawable.playtile, "playtile.spr");
			score.LoadSprite(gl, MainContext, R.drawable.score, "score.spr");
			backstageSprite.LoadBitmap(gl, MainContext, R.drawable.vally);
			
			arrow.SetObject(map[0], 0, 0.0f, 115.0f, 738.0f, 12, 0);
			attack.SetObject(map[0], 0, 0.0f, 254.0f, 678.0f, 13, 0);
			jump.SetObject(map[0], 0, 0.0f, 369.0f, 678.0f, 14, 0);
			rabbit.SetObject(map[0], 0, 0.0f, 0.0f, 0.0f, 0, 0);
			for (int i = 0; i < 5; i++) {
				gas[i].SetObject(map[0], 0, 0.0f, 0.0f, 0.0f, 23, 0);
				gas[i].dead = true;
			}
			GameStart = false;
		}
		
		/**************************** 배경 화면 stage가 끝나면 변환 ****************************/
		if (stage>5) backstageSprite.LoadBitmap(gl, MainContext, R.drawable.desert);
		if (stage>10) backstageSprite.LoadBitmap(gl, MainContext, R.drawable.city);
		if (stage>15) backstageSprite.LoadBitmap(gl, MainContext, R.drawable.forest);
		if (stage>20) backstageSprite.LoadBitmap(gl, MainContext, R.drawable.iceworld );
		
		// Past stage 25 the game wraps back to stage 1 with a full reset.
		if(stage>25){		//stage끝나면 stage1으로
			stage=1;
			backstageSprite.LoadBitmap(gl, MainContext, R.drawable.vally);
			rabbit.show=true;
			GameDataReset(0);
			GameMode = 1;
		}

		stage_name = "stage" + Integer.toString(stage) + ".prj";//스테이지 이름 변환
		// The project must be loaded before GameDataReset, which counts carrots and finds the
		// start position in the freshly loaded objects.
		TotalGame = gInfo.LoadProject(MainContext, stage_name, map, Game);//갖가지 객체(타일과 gameobject) 생성(프로젝트 분석후 분류해서 addObject)

		if (stage == 1)		//stage1 시작
			GameDataReset(0);
		else if (stage >= 2)//stage2 이상은 게임리셋
			GameDataReset(1);

		GameMode = 2;//여기서 비로소 게임 시작이다.
	}

	/******************************** 버튼을 누를때 **************************/
	public void PushButton() {		//일단 그 때 그 때 상황에 따라 10, 11은 따로 실행 

		if (GameMode == 0)
			return;

		/******************menu 토끼들과 버튼****************************/
		if (GameMode == 1) {
			// Menu and prompt buttons read only the first touch point.
			if (menu[0].CheckPos(Key[0].x, Key[0].y)) {		//go, 체크해서 x, y좌표가 해당 도형안에 있으면
				PlayVibe(50);
				GameStart = true;
				st_Ready = true;
			}else if(menu[1].CheckPos(Key[0].x, Key[0].y)) GameMode = 3;		//menu1눌렀을 경우 manual화면나옴(GameMode = 3) 
			else if(menu[2].CheckPos(Key[0].x, Key[0].y)) {
				PlaySound(7);
				BackKey = true;
			}else if (menu[3].CheckPos(Key[0].x, Key[0].y)) {	//music true false switch change(menu)
				// Frame 0 means music on, and mFlag follows the frame.
				menu[3].frame = (menu[3].frame==0) ? 1 : 0;//frame 0은 music on, 1은 off
				mFlag = (menu[3].frame==0) ? true : false;
				if(mFlag) mp.start();//재시작
				else mp.pause();
			}else if (menu[4].CheckPos(Key[0].x, Key[0].y)) {	//Sound true false switch change(menu)
				menu[4].frame = (menu[4].frame==0) ? 1 : 0;
				// The feedback sound plays only if effects were just turned on, because PlaySound
				// checks sFlag.
				sFlag = (sFlag) ? false : true;//SoundEffect on, off 전환
				PlaySound(1);
			}
		}else if (GameMode == 2) {//GAMEMODE(멀티터치)가 2일 때 
			
			boolean BtnPush = false;
			int p = 0;
			// Scans all five touch points. The first one inside the arrow sets the direction, and
			// -1 means no direction input.
			for (int i = 0; i < 5; i++) {				//화살표시 하나가 기준
				if (Key[i].status)
					if (arrow.CheckPos(Key[i].x, Key[i].y)) {		//arrow 영역 안을 누르면 PUSH
						BtnPush = true;
						p = i;
						break;
					}
			}
			
			if (BtnPush)
				rabbit.direct = (int) arrow.GetAngle(Key[p].x, Key[p].y);		//BtnPush가 true면 rabbit.direct에 누른 각도가 들어간다.
			else
				rabbit.direct = -1;

			BtnPush = false;
			for (int i = 0; i < 5; i++) {				//Button기준 Push누르면
				if (Key[i].status)
					if (jump.CheckPos(Key[i].x, Key[i].y))
						BtnPush = true;
			}
			if (BtnPush)
				jump.current = 1;
			else
				jump.current = 0;

			BtnPush = false;
			for (int i = 0; i < 5; i++) {				//Button기준  Attack눌러진다.
				if (Key[i].status)
					if (attack.CheckPos(Key[i].x, Key[i].y))
						BtnPush = true;
			}
			if (BtnPush)
				attack.current = 1;
			else
				attack.current = 0;

			if (q_Exit)	//true이면 No Yes 등장
			{
				if (menu[10].CheckPos(Key[0].x, Key[0].y)) {		//Yes버튼 눌렀을 때 기본으로 세팅 mode 1로
					GameDataReset(0);
					Pause = false;
					q_Exit = false;
					GameMode = 1;
				}
				if (menu[11].CheckPos(Key[0].x, Key[0].y)) {
					q_Exit = false;
					Pause = false;
				}
			}

			if (q_Continue)	//continue화면이 등장
			{						//continue화면에서 Yes를 누르면 stage_1 start
				if (menu[10].CheckPos(Key[0].x, Key[0].y)) {
					// Restores energy, carrots and coins, then reloads the current stage behind a
					// Ready text.
					GameDataReset(3);						
					Pause = false;
					q_Continue = false;
					st_Ready = true;
					LoadGameData();
				}
				if (menu[11].CheckPos(Key[0].x, Key[0].y)) {
					GameDataReset(0);						
					Pause = false;
					q_Continue = false;
					GameMode = 1;
				}
			}
		}
	}

	public void ButtonProc() {		//jump, attack delay, damage
		if (jump.current == 1) {
			// The post-increment means only the first frame of a press fires. Holding the button
			// keeps delay above zero until release resets it to 0.
			if (jump.delay++ == 0) {
				if (rabbit.jump == 0) {		//jump상태가 아니면
					PlaySound(2,0.4f);
					rabbit.jump = 1;		//jump상태로 바꾸고
					rabbit.power = 1100.0f;		//power를 1100
					rabbit.vertical = 0.0f;		//수직속도 0
				}
			}
		} else {
			jump.delay = 0;//누르고 있는 동안 한번만 점프
		}

		if (attack.current == 1) {
			if (attack.delay++ == 0) {//탄약 있을 경우 attack변수(공격중)변경
				if (rabbit.attack == 0 && GasCount > 0) {
					// Picks the ammo picture before GasCount is decremented. For example, 4 rounds
					// gives frame 1, and the last round (1) gives frame 4.
					attack.frame = 5 - GasCount;//남은 탄약에 따라 총알 그림 변경
					rabbit.attack = 1;
					PlaySound(4,0.4f);//발사음
					PlayVibe(50);
					GasCount--;//탄약한발 감소
				}
			}
		} else {
			attack.delay = 0;
		}
	}

	public void PlayerProc() {		//터치스크린 인경우 안터치 상태 감지(key status false감지시 처리)
		if (rabbit.damage == 0) {		//damage가 0일 때 0일 경우는 공격안받음
			if (rabbit.direct >= 0) {		//터치방향(userinput)기준 각 파라미터 변경
				rabbit.motion = 1;//걷기

				// Any angle above 180 walks at 270, otherwise at 90, and flip is true for 180 or
				// less.
				if (rabbit.direct > 180)
					rabbit.current = 270;
				else
					rabbit.current = 90;

				rabbit.MovebyAngle(gInfo, rabbit.current, 2.0f);

				rabbit.flip = (rabbit.direct <= 180) ? true : false;

				// The screen is 480 px wide, so walking off one side wraps to the other.
				if (rabbit.x < 0)
					rabbit.x = 480;
				if (rabbit.x > 480)
					rabbit.x = 0;
			} else {
				rabbit.motion = 0;	//이거 없으면 토끼 미끄러짐
			}

			if (rabbit.jump == 1) {		//토끼가 점프 했을때
				rabbit.motion = 2;
				rabbit.power -= 40.0f;//-40씩 power에서 빼주기
				if (rabbit.power < 0)
					IsWall();
				// Jump arc: power starts at 1100 and loses 40 per frame, and y rises by power/100
				// (10.6 px on the first frame). After about 28 frames power goes negative and the
				// rabbit falls. Floors are tested only then, so a rising rabbit passes through
				// them.
				rabbit.y -= (rabbit.power / 100.0f);//power가 클 수록 y와 수직속도 많이변함 -40씩 power에서 빼주면서 y감소
				rabbit.vertical -= (rabbit.power / 100.0f);
			} else {
				// Even when not jumping, power keeps dropping, so the rabbit falls until IsWall
				// lands it and sets power back to 0.
				rabbit.power -= 40.0f;
				rabbit.y -= (rabbit.power / 100.0f);		//rabbit.power - 40씩 더해가며 계속 y감소 (power가 클수록 많이 움직임)
				rabbit.vertical -= (rabbit.power / 100.0f); //범용> 수직속도 - rabbit.power 줄여간다..(rabbit.power가 클수록 빨리 빠짐) - rabbit.power가 증가하면 속도 더 빨라짐
				IsWall();
			}

			if (rabbit.attack ==1) {//죽지 않고 공격하고 exec
				// GasCount was already decremented in ButtonProc, so successive shots launch
				// gas[3], gas[2], gas[1] and then gas[0].
				gas[GasCount].dead = false;
				rabbit.attack = 0;
			}

			if (rabbit.move == 2) {//데미지를 입은 상태
				// Blinks 5 frames hidden and 5 shown. After 150 frames the invulnerable state
				// (move 2) ends, and pig collisions are skipped while it lasts.
				if (rabbit.crash++ % 10 < 5)
					rabbit.show = false;//토끼 안나옴
				else
					rabbit.show = true;
				if (rabbit.crash > 150) {
					rabbit.crash = 0;
					rabbit.move = 1;
					rabbit.show = true;
				}
			}
		} else if (rabbit.damage == 1) {
			rabbit.power -= 40.0f;
			rabbit.y -= (rabbit.power / 100.0f);
			rabbit.vertical -= (rabbit.power / 100.0f);
			// The knocked-back rabbit (power 800 set on collision) arcs and falls. Once y reaches
			// 800 it loses one energy and returns to the y recorded at impact, and zero energy
			// starts the end text.
			if (rabbit.y >= 800) {//800넘어가면 디짐
				rabbit.damage = 0;
				rabbit.energy -= 1;//에너지 하나 깍고
				rabbit.y = rabbit.oy;//충돌 당시의 좌표로 y를 돌림
				attack.frame = 0;
				attack.DrawSprite(gInfo);
				if (rabbit.energy == 0)//에너지가 0이면 end게이지
					st_End = true;
			}
		}
	}

	public void GameUpdate() {
		if (GameMode == 0) {//게임모드가 0일 때 logo불러와준다.(OPEN 그림)
			if (logo.move == 0) {//LOGO불러오는 코드
				// Fades in over about 31 frames at 0.033 per frame, holds 1500 ms, then fades out
				// and loads the menu.
				logo.trans += 0.033f;//이미지 불투명도(trans)점점 증가
				if (logo.trans >= 1.0f) {
					logo.trans = 1.0f;//trans는 1.0f로
					logo.move = 1;
					logo.atimer = System.currentTimeMillis();//시작한 시간
					mp.start();//logo의 trans가 1일 때 mp만 실행해줌.
				}
			} else if (logo.move == 1) {//logo.move가 1인 상태가 되면 계속되서 불투명도는 변화X
				if (System.currentTimeMillis() - logo.atimer >= 1500) {//1.5초 유지
					logo.move = 2;//여기서 move는 사라질때의 신호인데 이를 토대로
				}			//trans가 서서히 줄어들게 작업
			} else if (logo.move == 2) {//move가 2인 상태(사라지는 장면)
				logo.trans -= 0.033f;//1.0부터 0.0까지 변화
				if (logo.trans <= 0.0f) {
					LoadMenuData();//trans가 0일때 즉 로고가 사라졌을 때 menu불러옴
				}
			}
		}

		if (GameMode == 1) {			
			if (backRabbit.jump == 0) {		//토끼 jump할 때 template
				backRabbit.power = 700.0f;
				backRabbit.vertical = 0.0f;
				backRabbit.jump = 1;
			}

			if (backRabbit.jump == 1) {
				backRabbit.power -= 40.0f;
				backRabbit.y -= (backRabbit.power / 100.0f);
				backRabbit.vertical -= (backRabbit.power / 100.0f);
				// vertical returns above 0 once the arc comes back down, about 35 frames, which
				// restarts the bounce.
				if (backRabbit.vertical > 0.0f)
					backRabbit.jump = 0;
			}

			if (backBulldog.jump == 0) {
				backBulldog.power = 500.0f;
				backBulldog.vertical = 0.0f;
				backBulldog.jump = 1;
			}

			if (backRabbit.jump == 1) {
				backBulldog.power -= 30.0f;
				backBulldog.x -= (backRabbit.power / 100.0f);
				backBulldog.vertical -= (backRabbit.power / 100.0f);
				// The bulldog runs left and respawns at x 190 after leaving the screen.
				if (backBulldog.x < 0) {
					backBulldog.jump = 0;
					backBulldog.x = 190;
				}
			}

			if (GameStart)
				LoadGameData();
		}

		if (GameMode == 2) {


			for (int j = 0; j < 5; j++) {//토끼의 총알 들어가 있는 배열 
				if (gas[j].dead == false) {
					gas[j].AddFrameLoop(0.5f);//총알frame증가

					if (gas[j].move == 0) {//(총알이 발사 아닌상태)
						if (rabbit.flip)//(총알이 있는데 발사 버튼이 눌러지면)
							gas[j].direct = 0;//해당 탄약 방향 정해주고
						else
							gas[j].direct = 1;

						gas[j].flip = rabbit.flip;//flip은 좌우반전 
						gas[j].x = rabbit.x;
						// Shots spawn 16 px above the rabbit's y. A shot moves left when the
						// rabbit's flip is true.
						gas[j].y = rabbit.y - 16.0f;
						gas[j].move = 1;//move가 진행상태로 변하며 발사
					}else {
						if (gas[j].direct == 0)
							gas[j].x -= 1;
						else
							gas[j].x += 1;

						gas[j].current++;

						for (int i = 0; i < TotalGame; i++) {
							if (Game[i].type == 4) {//타입이 4면
								if (Game[i].damage == 0) {//총알에 맞지 않았을 경우
									if (gInfo.CrashCheck(gas[j], Game[i], 0, 0)) {//총알이 쏴졌고 돼지가 맞았다면
										// Frame is zeroed so the hit animation plays from its
										// start. The shot keeps flying after a hit.
										Game[i].motion = 5;//돼지 모션 추가, frame이 정상적으로 0이 되어야 처음부터 재생한다. 
										Game[i].frame = 0;
										Game[i].damage = 1;
									}
								}
							}
						}
					}
					// Shots travel 1 px per frame, so they die after 71 frames, about 71 px.
					if (gas[j].current > 70) {//총알 게이지.(궤도)
						gas[j].dead = true;
						gas[j].move = 0;
						gas[j].current = 0;
					}
				}
			}

			for (int i = 0; i < TotalGame; i++) {
				if (Game[i].type == 2) {//당근
					if (rabbit.damage == 0) {
						if (Game[i].damage == 0) {//당근도 처음에 0으로 설정해주고 시작

							// 20-frame pulse: grows 0.01 for 10 frames, then shrinks for 10.
							if (Game[i].move++ % 20 < 10)//move%20이 10 미만일 때
								Game[i].Zoom(gInfo, 0.01f, 0.01f);//살짝더 커졌다가
							else
								Game[i].Zoom(gInfo, -0.01f, -0.01f);//줄어들고

							if (Game[i].CheckPos((int) rabbit.x,
									(int) rabbit.y - 15)) {
								MAXcarrot--;//남은 당근 수 줄이기
								carrotScore++;//먹을 시 먹은당근 ++
								Game[i].damage = 1;//damage변화
								PlaySound(1, 0.4f);//먹은 사운드
							}

						} else {

							Game[i].Zoom(gInfo, -0.1f, -0.1f);//작아지게
							// Collected items shrink by 0.1 per frame and vanish once narrower
							// than 5 px.
							if (Game[i].x2 - Game[i].x1 <= 5)//5영역보다 작으면
								Game[i].dead = true;//다 없어짐
						}
					}
				}

				if (Game[i].type == 3) {//동전
					if (rabbit.damage == 0) {//토끼가 데미지 상태가 아닐 때
						if (Game[i].damage == 0) {
							DoObjWalk(Game[i], 3, 16);

							if (rabbit.jump == 0) //내가 점프 안할 때 동전 만져졌으면 damage조정해서 동전 사라지게
								if (Game[i].CheckPos((int) rabbit.x,
										(int) rabbit.y - 15)) {
									Game[i].damage = 1;//동전damage조정해줌 위에 당근이랑 같음
									PlaySound(3);//coin효과음이랑 점수연산 해준다.
									coinCount++;
									// Every fifth coin grants one energy and resets the count, so
									// the HUD shows only 0–4.
									if (coinCount % 5 == 0) {//coinCount가 5의 배수일 때 energy 올라감
										PlaySound(6);
										rabbit.energy += 1;
										coinCount = 0;//coinCount는 계속 재활용되야하므로 0으로 reset
									}
								}
						} else {
							Game[i].Zoom(gInfo, -0.1f, -0.1f);
							if (Game[i].x2 - Game[i].x1 <= 5)
								Game[i].dead = true;
						}
					}
				}

				if (Game[i].type == 4) {// 돼지라인
					if (Game[i].damage == 0) {//돼지 40

						// Alerts when within 50 px horizontally and under 10 px vertically.
						// Switching move from 1 to 2 plays the sound once per approach, and
						// leaving range rearms it.
						if (Math.abs(Game[i].x - rabbit.x) <= 50
								&& Math.abs(Game[i].y - rabbit.y) < 10) {//토끼가 50픽셀 이내로 접근하면 소리를 낸다.
							if (Game[i].move == 1) {
								PlaySound(5);
								Game[i].move = 2;
							}
							DoObjWalk(Game[i], 1, 32);//높은 range로(32) 돼지를 움직인다.
						} else {
							DoObjWalk(Game[i], 1, 32);
							Game[i].move = 1;
						}

						if (rabbit.move != 2)
							if (rabbit.damage == 0)
								if (Math.abs(Game[i].x - rabbit.x) <= 28
										&& Math.abs(Game[i].y - rabbit.y) < 20) {//돼지와 토끼가 충돌하면
									rabbit.move = 2;

									rabbit.power = 800.0f;
									rabbit.damage = 1;
									GasCount = 4;
									rabbit.oy = rabbit.y;

									PlayVibe(50);
									PlaySound(7);//충돌해서 떨어지는 소리
								}
					}

					if (Game[i].damage == 1)
						if (Game[i].delay++ > 150) {//150프레임 지나면 다시 원래 상태로
							Game[i].motion = 4;
							Game[i].frame = 0;
							Game[i].damage = 0;
							Game[i].delay = 0;
						}
				}
				if (Game[i].type == 5)//출구(토끼 시작 위치)
					if (MAXcarrot <= 0) {//당근 다 먹었다
						Game[i].frame = 1;//당근 기지 개방
						if (Game[i].CheckPos((int) rabbit.x, (int) rabbit.y - 15))//토끼가 접근하면
							if (rabbit.damage == 0)
								if (rabbit.jump != 1) {//토끼가 멀쩡하고 점프중이 아니면 작아지면서 next 모드로 변한다.
									rabbit.Zoom(gInfo, -0.1f, -0.1f);
									// The rabbit shrinks on the open exit only while grounded and
									// undamaged. At under 5 px wide it hides and starts the
									// next-stage text.
									if (rabbit.x2 - rabbit.x1 <= 5) {//토끼가 다 작아지면 사라지고
										PlaySound(6);
										rabbit.show = false;
										st_Next = true;//next 표시
									}
								}
					} else
						Game[i].frame = 0;
			}
		}
	}

	public void DoGame() {
		// Updates stop while Pause is set, except on the menu. The overlays below set Pause again
		// each frame until DisplayText or a prompt answer clears it.
		if (!Pause||GameMode==1) {			//메뉴화면에서는 항상 update
			ButtonProc();
			PlayerProc();
			GameUpdate();
		}
		if (GameMode == 0) {
			logo.DrawSprite(gInfo);
		}

		if (GameMode == 1) {//메뉴화면
			backBulldog.DrawSprite(gInfo);
			backRabbit.DrawSprite(gInfo);

			menu[8].DrawSprite(gInfo);
			for (int i = 0; i < 5; i++)
				menu[i].DrawSprite(gInfo);
		
			if (menu[8].move++ % 20 < 10)//Magic word
				menu[8].Zoom(gInfo, 0.005f, 0.005f);
			else
				menu[8].Zoom(gInfo, -0.005f, -0.005f);
		}
		if (GameMode == 2) {//ingame화면
			backstageSprite.PutImage(gInfo,0.0f,0.0f);//배경화면 put

			for (int i = 0; i < TotalGame; i++) {
				if (Game[i].dead == false)
					Game[i].DrawSprite(gInfo);
			}
			
			//조작 버튼 그리기
			arrow.DrawSprite(gInfo);
			jump.DrawSprite(gInfo);
			attack.DrawSprite(gInfo);

			for (int i = 0; i < 5; i++) {
				if (gas[i].dead == false)
					gas[i].DrawSprite(gInfo);
			}
			
			rabbit.AddFrameLoop(0.08f);		//총알보다 느리게
			rabbit.DrawSprite(gInfo);
			
			score.PutAni(gInfo, 50, 40, 4, 0);		//life
			score.PutAni(gInfo, 150, 40, 2, 0);		//당근
			score.PutAni(gInfo, 290, 40, 3, 0);		//coin
			score.PutValue(gInfo, 97, 40, 1,(int)rabbit.energy);		//life 숫자
			score.PutValue(gInfo, 190, 40, 1, carrotScore);		//당근 숫자
			score.PutValue(gInfo, 330, 40, 1, coinCount);		//coin 숫자
			score.PutValue(gInfo, 390, 40, 1, stage);		//stage 숫자
			score.PutValue(gInfo, 450, 40, 5, 0);		//score 숫자
			
			if (st_Ready) {
				Pause = true;
				st_Ready = DisplayText(menu[6], 100, st_Ready);
			}
			if (st_Next) {
				Pause = true;
				st_Next = DisplayText(menu[7], 100, st_Next);
			}
			if (st_End) {
				Pause = true;
				st_End = DisplayText(menu[5], 100, st_End);
			}
			if (q_Exit) {
				Pause = true;
				menu[9].DrawSprite(gInfo);//Pause
				menu[10].DrawSprite(gInfo);
				menu[11].DrawSprite(gInfo);
			}
			if (q_Continue) {
				Pause = true;
				menu[12].DrawSprite(gInfo);//Continue
				menu[10].DrawSprite(gInfo);
				menu[11].DrawSprite(gInfo);
			}
		}
		if (GameMode == 3) {//manual화면
			manualSprite.PutAni(gInfo, 240, 400, 0, 0);
		}
		BackButton();//checkBackpush
	}

	public void IsWall() {
		for (int i = 0; i < TotalGame; i++) {
			if (Game[i].type == 1) 
				if (Game[i].CheckPos((int) rabbit.x, (int) rabbit.y + 1)) {//벽이 2개 있을 수 있으므로 type별루 for문 이용
					rabbit.vertical = 0.0f;
					rabbit.jump = 0;
					rabbit.power = 0;
					rabbit.y = Game[i].y;//Game[i].y로 y좌표 설정
				}
		}
	}

	public void DoObjWalk(GameObject go, int wsp, int range) {
		
		go.AddFrameLoop(0.2f);
		
		boolean bMove = false;
		// Probes range pixels ahead on the facing side, one pixel below, for a type 1 tile. If
		// none is found, the walker turns and nudges 1 px. delay is reset at once, so it turns on
		// every frame without floor.
		int dist = -range;		//왼쪽 방향으로 range만큼 앞
		if (go.flip) dist = range;		//좌우반전 됐으면 오른쪽
		for (int i = 0; i < TotalGame; i++) {
			if (Game[i].type == 1) 
				if (Game[i].CheckPos((int)go.x + dist, (int)go.y + 1)) {
					bMove = true;
					break;		//앞에 바닥이 있음
				}
		}
		if (bMove) {		//모서리인지 아닌지 판별, 맵 끝에선 change direction
			if (go.flip) go.x+=wsp;		//flip은 방향 바꿀때마다 토글 해주면 됨!
			else go.x -= wsp;
		}else{
				if (go.delay++ == 0) {
				if (go.flip) {
					go.flip = false;
					go.x -= 1;
				}else {
					go.flip = true;
					go.x += 1;
				}
				go.delay = 0;
			}
		}
	}

	// 시스템 텍스트 출력 function
	public boolean DisplayText(GameObject st, int dtime, boolean pst) {
		st.DrawSprite(gInfo);
		if (pst) {
			// Blinks the text 5 frames off and 5 on until delay passes dtime. The caller must
			// store the returned flag; ending st_End opens the continue prompt, and ending st_Next
			// advances the stage.
			if (st.delay++ % 10 < 5)
				st.show = false;
			else
				st.show = true;
			if (st.delay > dtime) {
				pst = false;
				Pause = false;
				st.show = false;
				st.delay = 0;		//delay리셋해서 다시 내려갔을 때 standby(frame)표현 가능
				if (st_End)
					q_Continue = true;
				if (st_Next) {
					st_Ready = true;
					stage++;
					LoadGameData();
				}
			}
		}
		return pst;
	}

	public void GameDataReset(int state) {
		if (state == 0)//처음 시작 or stage25 이후 스테이지 1로 변환될때, 메뉴로 돌아갈 때 setting한다.
		{
			MAXcarrot = 0;
			carrotScore = 0;
			coinCount = 0;
			GasCount = 4;
			attack.frame = 0.0f;
			rabbit.scalex = 1.0f;
			rabbit.scaley = 1.0f;
			rabbit.energy = 3.0f;
			rabbit.direct = -1;
		}
		else if (state == 1)//step 1 to 2 to 3 to 4등으로 넘어갈 때
		{
			MAXcarrot = 0;
			GasCount = 4;
			attack.frame = 0.0f;
			rabbit.show = true;
			rabbit.scalex = 1.0f;
			rabbit.scaley = 1.0f;
		}
		else if (state == 3)//continue 시 초기화
		{
			MAXcarrot = 0;
			GasCount = 4;
			carrotScore = 0;
			coinCount = 0;
			rabbit.energy = 3.0f;
			attack.frame = 0.0f;
			rabbit.show = true;
			rabbit.scalex = 1.0f;
			rabbit.scaley = 1.0f;
		}

		// MAXcarrot is rebuilt from type 2 objects, and the exit door opens only when it reaches
		// 0. The rabbit is placed on the type 5 object, and the last one found wins.
		for (int i = 0; i < TotalGame; i++) {
			if (Game[i].type == 2)//맵의 당근 개수 세기
				MAXcarrot++;

			if (Game[i].type == 5) {//토끼 위치 설정
				rabbit.x = Game[i].x;
				rabbit.y = Game[i].y;
			}
		}
	}

	public void PlaySound(int index) {//효과음
		if (sFlag)//sFlag는 sound on, off값 가져옴.
			pool.play(Sndbuff[index], 1, 1, 0, 0, 1.0f);//index에 따라 이펙트음 변화
	}
	public void PlaySound(int index,float db) {//볼륨 지정 효과음
		if (sFlag)
			pool.play(Sndbuff[index], db, db, 0, 0, 1.0f);
	}

	public void PlayVibe(int time) {
		ButtonVibe.vibrate(time);
	}

	public void BackButton() {
		// Back leaves the manual, opens the exit prompt in game, and ends the process from the
		// logo or menu.
		if (BackKey) {
			if (GameMode == 3) {//manual화면에서 메뉴화면으로
				GameMode = 1;
			} else if (GameMode == 2) {
				q_Exit = true;//ingame화면에서는 종료 확인창
			} else//앱 종료
			{
				System.exit(0);
			}
			BackKey = false;
		}
	}
}
