/*
 * Draws a sprite-sheet animation: one quad, with corners taken from the view, textured with one
 * cell of a bitmap split into rows by columns cells. On surface creation it fills the vertex,
 * texture-coordinate and index buffers, builds a pass-through shader program, and uploads the
 * bitmap on texture unit 0. Each onDrawFrame clears to transparent black and points the
 * texture-coordinate attribute at the current cell's eight floats. It then draws two triangles and
 * advances frameIndex, which wraps to 0 at the view's frameCount.
 */
package android.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.TypedValue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class OpenGLFragmentRenderer implements Renderer {

	private float[] vertexCoords;
	private float[] texCoords;
	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;
	private ShortBuffer indexBuffer;
	private short[] indices;

	/**
	 * frameIndex is the next cell to draw; initProgram sets program and the locations, and
	 * onDrawFrame reads them.
	 */
	int frameIndex, program, positionLocation, texCoordLocation,
			samplerLocation;

	final OpenGLFragmentAnimationView view;

	OpenGLFragmentRenderer(OpenGLFragmentAnimationView view) {
		this.view = view;
		// Two triangles, 0-1-2 and 2-3-1, cover the quad whose vertices are stored as bottom-left,
		// bottom-right, top-left, top-right.
		indices = new short[] { 0, 1, 2, 2, 3, 1 };
		frameIndex = 0;
	}

	/**
	 * Returns a compiled shader id or throws RuntimeException, so callers never receive a zero or
	 * uncompiled shader.
	 */
	private int compileShader(int shaderType, String code) {

		int shader = GLES20.glCreateShader(shaderType);
		if (shader == 0)
			throw new RuntimeException("Error create shader.");

		int[] compiled = new int[1];
		GLES20.glShaderSource(shader, code);
		GLES20.glCompileShader(shader);
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);

		if (compiled[0] == 0) {
			GLES20.glDeleteShader(shader);
			throw new RuntimeException("Error compile shader: "
					+ GLES20.glGetShaderInfoLog(shader));
		}

		return shader;
	}

	/**
	 * Both shaders compile before the program is created, so a compile error throws first. After a
	 * successful link the shaders are only flagged for deletion; GL keeps them while attached.
	 */
	private int createProgram(String vertexCodeString, String fragmentCodeString) {

		int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER,
				vertexCodeString);
		int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER,
				fragmentCodeString);
		int program = GLES20.glCreateProgram();

		if (program == 0)
			throw new RuntimeException("Error create program.");

		GLES20.glAttachShader(program, vertexShader);
		GLES20.glAttachShader(program, fragmentShader);
		GLES20.glLinkProgram(program);

		int[] linkstate = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkstate, 0);
		if (linkstate[0] == 0) {
			GLES20.glDeleteProgram(program);
			throw new RuntimeException("Error linking program: "
					+ GLES20.glGetProgramInfoLog(program));
		}

		GLES20.glDeleteShader(vertexShader);
		GLES20.glDeleteShader(fragmentShader);

		return program;
	}

	private void buildVertexCoords(){
		vertexCoords = new float[] { view.bottomLeftX, view.bottomLeftY, 0.f,
				view.bottomRightX, view.bottomRightY, 0.f,
				view.topLeftX, view.topLeftY, 0f,
				view.topRightX, view.topRightY, 0f, };
	}
	
	/**
	 * Splits the texture into equal cells in row-major order and stops after frameCount cells, 8
	 * floats per cell. Example: columns 4, rows 2, index 5 is x 1, y 1, giving left 0.25, top 0.5,
	 * right 0.5, bottom 1.0 at offset 40.
	 */
	private void buildTexCoords() {

		// If frameCount exceeds rows times columns, the remaining slots stay zero.
		texCoords = new float[view.frameCount * 8];

		float w = 1f / view.columns;
		float h = 1f / view.rows;

		for (int y = 0, index = 0; y < view.rows; y++) {
			for (int x = 0; x < view.columns && index < view.frameCount; x++, index++) {

				float left = 1f / view.columns * x;
				float top = 1f / view.rows * y;
				float right = left + w;
				float bottom = top + h;

				int offset = index * 8;

				// Pairs follow the vertex order: the bottom vertices take the cell's larger v (top
				// + h equals bottom), and the top vertices take the smaller v.
				texCoords[offset] = left;
				texCoords[offset + 1] = top + h;

				texCoords[offset + 2] = right;
				texCoords[offset + 3] = bottom;

				texCoords[offset + 4] = left;
				texCoords[offset + 5] = top;

				texCoords[offset + 6] = right;
				texCoords[offset + 7] = top;
			}
		}
	}

	/**
	 * Any exception, such as a missing resource, yields null, which loadTexture treats as having
	 * no texture.
	 */
	private Bitmap loadBitmap() {

		/**
		 * 加载Bitmap
		 */
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			TypedValue value = new TypedValue();
			view.getContext().getResources()
					.openRawResource(view.textureResId, value);

			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inMutable = true;
			option.inSampleSize = 1;
			option.inTargetDensity = value.density;

			return BitmapFactory.decodeResource(view.getContext()
					.getResources(), view.textureResId, opt);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Buffers are direct and in native byte order because GLES20 reads them outside the Java heap;
	 * each holds 4 bytes per float or 2 per short. Every buffer is rewound to position 0 after
	 * filling.
	 */
	public void initBuffers() {

		/**
		 * 填充顶点坐标和纹理下标
		 */
		buildVertexCoords();
		buildTexCoords();

		/**
		 * 顶点数据Buffer
		 */
		vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexBuffer.put(vertexCoords).position(0);

		/**
		 * 纹理数据Buffer
		 */
		texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		texCoordBuffer.put(texCoords).position(0);

		/**
		 * 渲染索引Buffer
		 */
		indexBuffer = ByteBuffer.allocateDirect(indices.length * 2)
				.order(ByteOrder.nativeOrder()).asShortBuffer();
		indexBuffer.put(indices).position(0);
	}

	/**
	 * The vertex shader copies position and texture coordinate through unchanged, and the fragment
	 * shader samples the texture at the interpolated coordinate. Must run on the GL thread with a
	 * current context, after initBuffers.
	 */
	public void initProgram() {
		String vertexCodeString = "uniform mat4 u_MVPMatrix; \n"
				+ " attribute vec4 a_position; \n"
				+ " attribute vec2 a_texCoord;\n"
				+ "varying vec2 v_texCoord; \n" + " void main()\n {\n"
				+ " gl_Position = a_position;\n"
				+ "v_texCoord = a_texCoord;\n" + " }";

		String fragmentCodeString = "precision lowp float;\n"
				+ "varying vec2 v_texCoord;\n"
				+ "uniform sampler2D u_samplerTexture;\n" + "void main()\n"
				+ "{\n" + "gl_FragColor = texture2D(u_samplerTexture, "
				+ "v_texCoord);\n" + "}\n ";

		/**
		 * 创建着色器程序
		 */
		program = createProgram(vertexCodeString, fragmentCodeString);

		/**
		 * 获得指定的属性或统一变量的位置
		 */
		positionLocation = GLES20.glGetAttribLocation(program, "a_position");
		texCoordLocation = GLES20.glGetAttribLocation(program, "a_texCoord");
		samplerLocation = GLES20.glGetUniformLocation(program,
				"u_samplerTexture");

		/**
		 * 使用着色器程序
		 */
		GLES20.glUseProgram(program);

		/**
		 * 允许使用顶点属性数组
		 */
		GLES20.glEnableVertexAttribArray(positionLocation);
		GLES20.glEnableVertexAttribArray(texCoordLocation);

		/**
		 * 指定 sampler 使用的纹理单元
		 */
		GLES20.glUniform1i(samplerLocation, 0);
	}

	public void loadTexture() {

		// A resource id of 0 means no texture: nothing is generated or bound, and onDrawFrame then
		// returns right after clearing.
		Bitmap mBitmap = view.textureResId == 0 ? null : loadBitmap();

		if (mBitmap != null) {
			/**
			 * 创建纹理
			 */
			int[] textures = new int[1];
			GLES20.glGenTextures(1, textures, 0);

			/**
			 * 判断创建纹理是否成功
			 */
			if (textures[0] == 0)
				throw new RuntimeException("Error loading texture.");

			/**
			 * 绑定纹理
			 */
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

			/**
			 * 设置纹理过滤和环绕
			 */
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			// 对越界的texture坐标，使用CLAMP_TO_EDGE处理
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			OpenGLFragmentAnimationView.logger.info("texImage2D bitmap "
					+ mBitmap);
			/**
			 * 绑定位图与已绑定的纹理
			 */
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mBitmap, 0);

		}
	}

	/**
	 * Order matters: the active unit is set before loadTexture binds, so the texture lands on the
	 * unit the sampler reads.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		/**
		 * 启用2D纹理
		 */
		GLES20.glEnable(GLES20.GL_TEXTURE_2D);

		/**
		 * 激活0号纹理单元
		 */
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

		initBuffers();
		initProgram();
		loadTexture();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

	}

	@Override
	public void onDrawFrame(GL10 gl) {

		// Alpha 0 clears to fully transparent rather than opaque black.
		GLES20.glClearColor(0f, 0f, 0f, 0f);

		/**
		 * 清除屏幕,并指定背景色
		 */
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		// With no texture or no frames, the frame stays cleared and frameIndex does not advance.
		if (view.textureResId == 0 || view.frameCount == 0)
			return;
		// Wraps to the first cell; with frameCount 6, frames 0 to 5 play and then 0 again. This
		// also recovers if frameCount shrank below frameIndex.
		if (frameIndex >= view.frameCount || frameIndex < 0)
			frameIndex = 0;

		/**
		 * 指定顶点属性数组
		 */
		vertexBuffer.position(0);
		// Stride 0 means the three-float positions are tightly packed.
		GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT,
				false, 0, vertexBuffer);

		/**
		 * 指定纹理属性数组
		 */
		texCoordBuffer.position(frameIndex * 8);
		// A client-side buffer is read from its current position, so position frameIndex * 8
		// selects this cell's four coordinate pairs; frame 3 starts at float 24.
		GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT,
				false, 0, texCoordBuffer);

		/**
		 * 绘制四边形
		 */
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
				GLES20.GL_UNSIGNED_SHORT, indexBuffer);

		// Advances one cell per drawn frame, so the playback speed follows how often onDrawFrame
		// is called.
		frameIndex++;
	}
}
