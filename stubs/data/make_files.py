# Makes the replacement server's served files (stubs/data/files) from its data: solid placeholder PNGs,
# per game a signed APK (aapt, keytool, jarsigner) or a zip of the APK and its data pack, and per release of
# releases.json (the app's self-update) its signed APK. Run once; with file names of releases.json, it makes only
# those APKs again.
import json, os, random, shutil, struct, subprocess, sys, tempfile, zipfile, zlib

DATA = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(DATA, 'files')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
SIZES = {'poster': (270, 380), 'icon': (96, 96), 'shot': (640, 360), 'bg': (1280, 720), 'topic': (1280, 720),
         'starting': (1280, 720)}


def load(name):
    with open(os.path.join(DATA, name), encoding='utf-8') as f:
        return json.load(f)


def png(path):
    w, h = SIZES.get(path.split('/')[0], (200, 200))
    rnd = random.Random(path)
    rgb = bytes(rnd.randrange(40, 216) for _ in range(3))
    raw = b''.join(b'\0' + rgb * w for _ in range(h))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    out = os.path.join(FILES, 'img', path)
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def apk(game, out, tmp):
    pkg = game['packagename']
    os.makedirs(os.path.join(tmp, pkg, 'assets'))
    with open(os.path.join(tmp, pkg, 'AndroidManifest.xml'), 'w', encoding='utf-8') as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="%s" '
                'android:versionCode="%d" android:versionName="%s"><application android:label="%s">'
                '<activity android:name=".%s" android:exported="true"><intent-filter>'
                '<action android:name="android.intent.action.MAIN"/>'
                '<category android:name="android.intent.category.LAUNCHER"/></intent-filter></activity>'
                '</application></manifest>' % (pkg, game['versioncode'], game['versionname'], game['gname'],
                                               game.get('activity', 'MainActivity')))
    with open(os.path.join(tmp, pkg, 'assets', 'game.bin'), 'wb') as f:
        f.write(random.Random(pkg).randbytes(16384))
    subprocess.check_call(['aapt', 'package', '-f', '-0', 'bin', '-M', os.path.join(tmp, pkg, 'AndroidManifest.xml'),
                           '-A', os.path.join(tmp, pkg, 'assets'), '-I', FRAMEWORK, '-F', out])
    ks = os.path.join(tmp, 'games.jks')
    subprocess.check_call(['keytool', '-genkeypair', '-keystore', ks, '-storepass', 'stubstub', '-alias', pkg,
                           '-keyalg', 'RSA', '-keysize', '2048', '-validity', '20000', '-dname', 'CN=' + pkg])
    subprocess.check_call(['jarsigner', '-keystore', ks, '-storepass', 'stubstub', '-digestalg', 'SHA-256',
                           out, pkg])


def main():
    shutil.rmtree(FILES, ignore_errors=True)
    images = [s['file'] for s in load('splash.json')] + [t['background'] for t in load('topics.json')]
    images += [j['image'] for j in load('joysticks.json')] + [b['poster'] for b in load('boxes.json')]
    os.makedirs(os.path.join(FILES, 'games'))
    tmp = tempfile.mkdtemp()
    for g in load('games.json'):
        images += [g['poster'], g['icon'], g['background']] + g['screenshots']
        out = os.path.join(FILES, 'games', g['file'])
        if out.endswith('.apk'):
            apk(g, out, tmp)
            continue
        # a zip game: the APK beside its data folder, which holds the obb file
        inner = os.path.join(tmp, g['packagename'] + '.apk')
        apk(g, inner, tmp)
        with zipfile.ZipFile(out, 'w', zipfile.ZIP_DEFLATED) as z:
            z.write(inner, os.path.basename(inner))
            z.writestr('%s/main.%d.%s.obb' % (g['packagename'], g['versioncode'], g['packagename']),
                       random.Random(out).randbytes(24576))
    os.makedirs(os.path.join(FILES, 'app'))
    for r in load('releases.json'):
        apk(r, os.path.join(FILES, 'app', r['file']), tmp)
    shutil.rmtree(tmp)
    for path in images:
        png(path)


def remake(names):
    tmp = tempfile.mkdtemp()
    for r in load('releases.json'):
        if r['file'] in names:
            apk(r, os.path.join(FILES, 'app', r['file']), tmp)
    shutil.rmtree(tmp)


remake(sys.argv[1:]) if len(sys.argv) > 1 else main()
